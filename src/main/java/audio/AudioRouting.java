package audio;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public class AudioRouting {
    /** Routes call audio to the device, API 31 and up. */
    public static void setCommunicationDevice(AudioManager audioManager, AudioDeviceInfo device) {
        audioManager.setCommunicationDevice(device);
    }
}
