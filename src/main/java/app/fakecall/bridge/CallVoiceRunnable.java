/*
 * Runs one of two audio actions on the UI thread for CallWebBridge. Action 0 loads the Contact
 * saved under contactName and starts SpeakPlayingService with its voice URL, speech rate and voice
 * name. Other actions give contactName to a PlayRingtoneJob, which CallWebBridge.playRingtone uses
 * to pass a ringtone URL.
 */
package app.fakecall.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alsanix.Contact;
import com.services.SpeakPlayingService;

import jobs.PlayRingtoneJob;

public final class CallVoiceRunnable implements Runnable {
    public final int action;
    public final String contactName;
    public final CallWebBridge bridge;

    public CallVoiceRunnable(CallWebBridge callWebBridge, String contactName, int action) {
        this.action = action;
        this.bridge = callWebBridge;
        this.contactName = contactName;
    }

    @Override
    public final void run() {
        // Action 0 starts the voice service for the named contact; any other value hands
        // contactName to a PlayRingtoneJob.
        switch (action) {
            case 0:
                Context context = this.bridge.activity;
                Contact contact = Contact.load(context, this.contactName);
                String voiceUrl = contact.voiceUrl;
                // No service is started when the contact has a null or empty voice URL.
                if (voiceUrl != null && !voiceUrl.isEmpty()) {
                    Intent intent = new Intent(context, SpeakPlayingService.class);
                    intent.putExtra("speakUri", voiceUrl);
                    intent.putExtra("speechRate", contact.speechRate);
                    String voiceName = contact.voiceName;
                    // A null voice name is sent as an empty string, so the extra is always a
                    // String.
                    if (voiceName == null) {
                        voiceName = "";
                    }
                    intent.putExtra("voiceName", voiceName);
                    context.startService(intent);
                    break;
                }
                break;
            default:
                Activity activity = this.bridge.activity;
                PlayRingtoneJob job = new PlayRingtoneJob(activity, this.contactName);
                // The bridge already posts this runnable to the UI thread, so runOnUiThread
                // executes the job at once.
                activity.runOnUiThread(job);
                break;
        }
    }
}
