/*
 * After the device reboots, reads the pending exact call time that AlarmService saved and, if it
 * still lies in the future, asks AlarmService to schedule it again, since alarms do not survive a
 * reboot.
 */
package com.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Read from internal storage
            String storedValue = null;
            // Load pending schedule from internal storage
            if (context.getFileStreamPath(AlarmService.SCHEDULE_FILE_NAME).exists()) {
                try (FileInputStream fis = context.openFileInput(AlarmService.SCHEDULE_FILE_NAME)) {
                    InputStreamReader isr = new InputStreamReader(fis);
                    BufferedReader bufferedReader = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    storedValue = sb.toString();
                } catch (Exception e) {
                    // A read failure leaves non-numeric text here, which fails parsing below and
                    // so leads to no rescheduling.
                    storedValue = e.toString();
                }
            }

            long exactTimeMillis = 0;
            // An empty file, as written when a schedule is cancelled, is skipped, so
            // exactTimeMillis stays 0.
            if (storedValue != null && !storedValue.trim().isEmpty()) {
                try {
                    exactTimeMillis = Long.parseLong(storedValue.trim());
                } catch (NumberFormatException nfe) {
                    // Ignore
                }
            }
            
            // Schedule alarm again
            if(exactTimeMillis > 0 && exactTimeMillis > System.currentTimeMillis()) {
                Log.d("BootReceiver", "Re-registering scheduled call for " + exactTimeMillis);
                // Past times are dropped rather than fired late. AlarmService's exact branch
                // rewrites the schedule file and shows the cancel notification again.
                Intent serviceIntent = new Intent(context, AlarmService.class);
                serviceIntent.putExtra("exactTimeMillis", exactTimeMillis);
                context.startService(serviceIntent);
            }
        }
    }
}
