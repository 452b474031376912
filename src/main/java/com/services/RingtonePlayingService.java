/*
 * Signals an incoming call according to the phone's ringer mode: nothing in silent mode, a
 * repeating vibration in vibrate mode, and otherwise the ringtone passed in the ringtoneUri extra
 * or the system default. The ringtone and vibrator are kept in fields so that onDestroy can stop
 * whichever one was started.
 */
package com.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;

public class RingtonePlayingService extends Service {
    public Ringtone ringtone = null;
    public Vibrator vibrator = null;

    /**
     * Required by android
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // stop ringtone if its on
        if (ringtone != null) {
            ringtone.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // get ringtone type to play
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

        String ringtoneUri = null;
        if(intent.hasExtra("ringtoneUri")) {
            ringtoneUri = intent.getExtras().getString("ringtoneUri");
        }

        // play corresponding ringtone for mode
        Uri notification;
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                // do nothing
                return Service.START_NOT_STICKY;
            case AudioManager.RINGER_MODE_VIBRATE:
                // play default vibration ringtone
                long[] vibrationMs = new long[] { 200, 400, 600 };
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(vibrationMs, 0);
                return Service.START_NOT_STICKY;
            case AudioManager.RINGER_MODE_NORMAL:
                // continue to ringtone below
            default:
                // play selected ringtone
                notification = (ringtoneUri != null) ? Uri.parse(ringtoneUri) : Settings.System.DEFAULT_RINGTONE_URI;
                // Stops a ringtone from an earlier start command before replacing it, so repeated
                // starts do not leave one playing with no reference.
                if (ringtone != null) ringtone.stop();
                ringtone = RingtoneManager.getRingtone(this, notification);

                // getRingtone can return null when the URI cannot be resolved.
                if (ringtone != null) {
                    ringtone.play();
                }
                return Service.START_NOT_STICKY;
        }
    }
}
