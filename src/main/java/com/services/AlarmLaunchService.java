/*
 * Runs briefly as a foreground service when a scheduled call fires. It posts its own low-priority
 * launch notification, clears the pending scheduled-call notification, opens CallActivity in a new
 * task and stops itself about a second later. onStartCommand has to reach startForeground first,
 * because the receiver starts this service as a foreground service on newer Android. onDestroy
 * removes the launch notification in case the delayed stop did not.
 */
package com.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zenrevia.CallActivity;
import com.zenrevia.R;

import androidx.core.app.NotificationCompat;

public class AlarmLaunchService extends Service {
    private static final String SERVICE_CHANNEL_ID = "scheduled_call_channel";
    /**
     * Same id as the pending-call notification that AlarmService posts, so cancelling it here
     * removes that notification.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final int LAUNCH_SERVICE_NOTIFICATION_ID = 1002;

    /**
     * Required by android
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // cancel the launch notification if it's left over
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(manager != null) {
            manager.cancel(LAUNCH_SERVICE_NOTIFICATION_ID);
        }

        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // start in the foreground with a notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From API 34 a foreground service type must be given; this service declares the
            // phone-call type.
            startForeground(LAUNCH_SERVICE_NOTIFICATION_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
        } else {
            // android 13 and below
            startForeground(LAUNCH_SERVICE_NOTIFICATION_ID, buildNotification());
        }

        // cancel the scheduled call notification if it's left over
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }

        // start CallActivity
        Intent callIntent = new Intent(this, CallActivity.class);
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP closes any
        // activities above an existing CallActivity in its task.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(callIntent);

        // stop in ~1s
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main looper after 1000 ms, removing the notification and ending the service.
        handler.postDelayed(() -> {
		stopForegroundCompat();
		stopSelf();
	}, 1000);

		return START_NOT_STICKY;

    }

    @SuppressWarnings("deprecation")
    private void stopForegroundCompat() {
	    stopForeground(STOP_FOREGROUND_REMOVE);
    }

  
    public final Notification buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, SERVICE_CHANNEL_ID);
        builder.setSmallIcon(android.R.drawable.ic_menu_call);
        builder.setContentTitle(getString(R.string.scheduled_call_notification_title));
        builder.setContentText(getString(R.string.scheduled_call_launching));
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        return builder.build();
    }
}
