/*
 * Turns the alarm broadcast into a start of AlarmLaunchService, using a foreground start from
 * Android O onward, which obliges that service to call startForeground promptly.
 */
package com.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // start the launch service, which opens CallActivity
        Intent svc = new Intent(context, AlarmLaunchService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(svc);
        } else {
            context.startService(svc);
        }
    }
}
