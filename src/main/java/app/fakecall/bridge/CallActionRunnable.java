/*
 * Performs call-screen actions on the UI thread for CallWebBridge, selected by action. Action 0
 * finishes the call activity, 1 stops SpeakPlayingService and 2 toggles the speakerphone. Any
 * other value (the bridge sends 3) returns to MainActivity. The speaker toggle reads and flips
 * CallActivity.speakerOn, then routes audio through AudioManager using the pre-toggle value,
 * choosing the routing API by Android version.
 */
package app.fakecall.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.zenrevia.CallActivity;
import com.zenrevia.MainActivity;
import com.services.SpeakPlayingService;

import java.util.Iterator;

public final class CallActionRunnable implements Runnable {
    public final int action;
    public final CallWebBridge bridge;

    public CallActionRunnable(CallWebBridge callWebBridge, int action) {
        this.action = action;
        this.bridge = callWebBridge;
    }

    @Override
    public final void run() {
        boolean wasEnabled;
        switch (action) {
            case 0:
                this.bridge.activity.finish();
                break;
            case 1:
                Context context = this.bridge.activity;
                context.stopService(new Intent(context, SpeakPlayingService.class));
                break;
            case 2:
                CallActivity callActivity = this.bridge.activity;
                // wasEnabled holds the old state and the routing below acts on it, so false means
                // the speaker is being switched on.
                wasEnabled = callActivity.speakerOn;
                callActivity.speakerOn = !wasEnabled;
                AudioManager audioManager = callActivity.audioManager;
                if (audioManager != null) {
                    // Before API 31 routing uses mode and speakerphone: normal mode with speaker
                    // on, or speaker off then in-communication mode.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        if (!wasEnabled) {
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            callActivity.audioManager.setSpeakerphoneOn(true);
                            break;
                        } else {
                            audioManager.setSpeakerphoneOn(false);
                            callActivity.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            break;
                        }
                    } else if (!wasEnabled) {
                        // From API 31, the first listed built-in speaker becomes the communication
                        // device; the loop stops at the first match or at the end of the list.
                        Iterator<AudioDeviceInfo> it = audioManager.getAvailableCommunicationDevices().iterator();
                        while (true) {
                            if (it.hasNext()) {
                                AudioDeviceInfo next = it.next();
                                if (next.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                                    callActivity.audioManager.setCommunicationDevice(next);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        // Turning the speaker off clears the chosen device, so the system falls
                        // back to its default route.
                        audioManager.clearCommunicationDevice();
                        break;
                    }
                }
                break;
            default:
                CallActivity callActivity2 = this.bridge.activity;
                Intent intent = new Intent(callActivity2, MainActivity.class);
                // An existing MainActivity is brought forward instead of stacked again.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                callActivity2.startActivity(intent);
                // This is a separate Activity field on CallActivity; it is finished after
                // MainActivity is started, and skipped when null.
                Activity activity = callActivity2.activity;
                if (activity != null) {
                    activity.finish();
                }
                break;
        }
    }
}
