/*
 * Carries one action on a WebAppInterface's activity, chosen by kind and fed by a single string
 * payload, and performs it only when run() executes. Kinds 0, 3, 4 and the default branch launch
 * activities. Kinds 1 and 2 first call the interface's stop method and then store a new player in
 * its shared ringtonePlayer or voicePlayer field. Any kind outside 0 to 4 falls to the default
 * branch and opens SelectRingtoneActivity.
 */
package app.fakecall.bridge;

import android.content.Intent;

import com.zenrevia.MainActivity;
import com.zenrevia.RecordVoice;
import com.zenrevia.SelectRingtoneActivity;
import com.zenrevia.SelectVoiceActivity;

// kind: 0=pick audio (request 6) 1=preview ringtone 2=preview voice file
//       3=open SelectVoiceActivity 4=open RecordVoice 5=open SelectRingtoneActivity
// kind 1 and 2 also touch the interface's players.
public final class DeferredAction implements Runnable {
    public final int kind;
    public final WebAppInterface mainInterface;
    public final String payload;

    public DeferredAction(WebAppInterface mainInterface, String payload, int kind) {
        this.kind = kind;
        this.mainInterface = mainInterface;
        // Read as the contact key for kind 0, as a URI string for kinds 1 and 2, and as the
        // storageKey extra for the rest.
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MainActivity activity = mainInterface.mainActivity;
                // Set before the chooser opens because the pick result returns to the activity
                // later under request code 6, not to this runnable.
                activity.contactKey = payload;
                Intent pick = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(Intent.createChooser(pick, ""), 6);
                break;
            }
            case 1: {
                WebAppInterface wai = mainInterface;
                // Called before ringtonePlayer is reassigned below, so the interface can act on
                // the previous Ringtone while it still holds it.
                wai.stopPreviewInternal();
                String uriString = payload;
                try {
                    android.net.Uri uri;
                    // A null or empty payload plays the system default ringtone instead, e.g. ""
                    // resolves to DEFAULT_RINGTONE_URI.
                    if (uriString != null && !uriString.isEmpty()) {
                        uri = android.net.Uri.parse(uriString);
                    } else {
                        uri = android.provider.Settings.System.DEFAULT_RINGTONE_URI;
                    }
                    wai.ringtonePlayer = android.media.RingtoneManager.getRingtone(wai.mainActivity, uri);
                    // getRingtone may return null for a URI it cannot resolve; then nothing plays
                    // and the field stays null.
                    if (wai.ringtonePlayer != null) {
                        wai.ringtonePlayer.play();
                    }
                } catch (Exception e) {
                    android.util.Log.e("MainInterface", "previewRingtone failed", e);
                }
                break;
            }
            case 2: {
                WebAppInterface wai = mainInterface;
                wai.stopVoicePreviewInternal();
                try {
                    wai.voicePlayer = new android.media.MediaPlayer();
                    // A null or unplayable payload throws here or in prepare(); the catch releases
                    // the player and leaves voicePlayer null.
                    wai.voicePlayer.setDataSource(wai.mainActivity, android.net.Uri.parse(payload));
                    // prepare() is synchronous, so it blocks the running thread until the source
                    // is ready, and start() is only valid after it succeeds.
                    wai.voicePlayer.prepare();
                    wai.voicePlayer.start();
                } catch (Exception e) {
                    android.util.Log.e("MainInterface", "previewVoiceFile failed", e);
                    if (wai.voicePlayer != null) wai.voicePlayer.release();
                    wai.voicePlayer = null;
                }
                break;
            }
            case 3: {
                Intent selectIntent = new Intent(mainInterface.mainActivity, SelectVoiceActivity.class);
                // Kinds 3, 4 and the default branch all hand the payload on under the same
                // storageKey extra name.
                selectIntent.putExtra("storageKey", payload);
                mainInterface.mainActivity.startActivity(selectIntent);
                break;
            }
            case 4: {
                Intent recordIntent = new Intent(mainInterface.mainActivity, RecordVoice.class);
                recordIntent.putExtra("storageKey", payload);
                mainInterface.mainActivity.startActivity(recordIntent);
                break;
            }
            default: {
                Intent selectIntent = new Intent(mainInterface.mainActivity, SelectRingtoneActivity.class);
                selectIntent.putExtra("storageKey", payload);
                mainInterface.mainActivity.startActivity(selectIntent);
                break;
            }
        }
    }
}
