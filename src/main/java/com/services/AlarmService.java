package com.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.zenrevia.R;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.core.app.NotificationCompat;

/**
 * Schedules a call either a number of seconds from now or at an exact time.
 * */
public class AlarmService extends Service {
	/**
	 * Holds the pending exact time in epoch millis as plain text, and an empty file means nothing
	 * is pending. BootReceiver reads this file after a reboot.
	 */
	static final String SCHEDULE_FILE_NAME = "pending_schedule";
	/**
	 * The cancel path builds the same AlarmReceiver broadcast with request code 0. Changing this
	 * value alone would stop cancel from matching the alarm.
	 */
	public static final int requestCode = 0;
	/**
	 * AlarmLaunchService cancels this same ID when the call launches.
	 */
	private static final int NOTIFICATION_ID = 1001;
	private static final String CANCEL_SCHEDULE_ACTION = "CANCEL_SCHEDULED_CALL";
	private static final String SCHEDULE_CHANNEL_ID = "scheduled_call_channel";

	public AlarmManager alarmManager = null;
	public PendingIntent pendingIntent;
	/**
	 * Once set, onDestroy leaves the exact alarm registered after the service stops.
	 */
	public boolean exactScheduled = false;

	/**
	 * Required by android
	 */
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Called with service dies so we can cancel the alarm
	 */
	@Override
	public final void onDestroy() {
		// cancel alarm unless an exact call was scheduled
		if (!exactScheduled && alarmManager != null) {
			// A seconds-based alarm therefore lasts only as long as this service. Stopping the
			// service before it fires removes it.
			alarmManager.cancel(pendingIntent);
		}
	}

	/**
	 * Start command is called with the seconds param
	 */
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// Without an intent there is nothing to schedule or cancel.
		if(intent == null) {
			return Service.START_NOT_STICKY;
		}
		
		// cancel and exit if requested
		if (CANCEL_SCHEDULE_ACTION.equals(intent.getAction())) {
			this.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent alarmIntent = new Intent(this, AlarmReceiver.class);
			// Must equal the scheduling PendingIntent (same receiver, request code and flags) for
			// cancel to find the alarm.
			this.pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
			if (alarmManager != null) {
				alarmManager.cancel(this.pendingIntent);
			}
			// clear the saved schedule
			try (FileOutputStream outputStream = openFileOutput(SCHEDULE_FILE_NAME, Context.MODE_PRIVATE)) {
		        // An empty file marks no pending schedule, so BootReceiver skips rescheduling.
		        outputStream.write("".getBytes());
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }

			// cancel notification if exists
			NotificationManager m = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if(m != null) {
				m.cancel(NOTIFICATION_ID);
			}

			// stop service
			this.stopSelf();
			return Service.START_NOT_STICKY;
		}

		// schedule alarm to send a broadcast in specified time
		long exactTimeMillis = intent.getLongExtra("exactTimeMillis", 0);
		Context context = this;
		if(exactTimeMillis > 0) {
			// Exact scheduled call
			this.exactScheduled = true;

			// create intent used to start AlarmReceiver
			Intent alarmIntent = new Intent(context, AlarmReceiver.class);
			this.pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
			// set alarm
			this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// From Android 12, exact alarms need user permission. Without it the call may fire
			// later than the chosen time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			    // Android 12 and above
			    if (alarmManager.canScheduleExactAlarms()) {
			        // Exact alarms are allowed
			        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, exactTimeMillis, pendingIntent);
			    } else {
			        // Exact alarms are not allowed, use setAndAllowWhileIdle()
			        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, exactTimeMillis, pendingIntent);
			        // Log the permission denial
			        Log.w("AlarmService", "Exact alarms not permitted, using inexact alarm");
			    }
			} else {
			    // Android 11 and below
			    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, exactTimeMillis, pendingIntent);
			}

			// Save the scheduled time millis as a String
			String scheduledTimeStr = String.valueOf(exactTimeMillis);

			// Save to internal storage as a String
			try (FileOutputStream outputStream = openFileOutput(SCHEDULE_FILE_NAME, Context.MODE_PRIVATE)) {
			    // write
			    outputStream.write(scheduledTimeStr.getBytes());
			} catch (Exception e) {
			    e.printStackTrace();
			}

			// Format the saved schedule time into a readable string (HH:mm)
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
			// Uses the default time zone. A time more than a day ahead still shows only its hour
			// and minute.
			String scheduledTimeFormatted = sdf.format(new Date(exactTimeMillis));

			// Create a PendingIntent to cancel by intent
			Intent cancelIntent = new Intent(this, AlarmService.class);
			cancelIntent.setAction(CANCEL_SCHEDULE_ACTION);
			// Request code 1 keeps this cancel intent distinct from the alarm's code 0.
			// FLAG_UPDATE_CURRENT refreshes an existing matching intent.
			PendingIntent pendingIntent = PendingIntent.getService(
					this,
					1,
					cancelIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
			);

			// Build and show the notification
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this, SCHEDULE_CHANNEL_ID);
			builder.setSmallIcon(android.R.drawable.ic_menu_call);
			builder.setContentTitle(getString(R.string.scheduled_call_notification_title));
			// Show saved schedule time in HH:mm (24-hour) format
			builder.setContentText(getString(R.string.scheduled_call_notification_body) + " " + scheduledTimeFormatted);
			builder.setOngoing(true);
			builder.setPriority(NotificationCompat.PRIORITY_LOW);
			// Use the cancelIntent (PendingIntent to the service) when creating the action
			builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.cancel), pendingIntent);
			// notify
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if(manager != null) {
				manager.notify(NOTIFICATION_ID, builder.build());
			}

			// stop service
			this.stopSelf();
			// Stops immediately, and exactScheduled keeps onDestroy from cancelling the alarm just
			// set.
			return Service.START_NOT_STICKY;
		} else {
			// +XX seconds scheduled call
			int seconds = intent.getExtras().getInt("seconds");

			// create intent used to start AlarmReceiver
			Intent alarmIntent = new Intent(this, AlarmReceiver.class);
			// Same identity as the exact alarm's PendingIntent, so setting it replaces any exact
			// alarm still pending.
			this.pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_IMMUTABLE);

			// set alarm
			this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Elapsed realtime counts from boot including sleep, so clock changes do not shift it.
			// A missing "seconds" extra reads as 0 and fires at once; 30 gives now + 30000 ms.
			alarmManager.set(
					AlarmManager.ELAPSED_REALTIME_WAKEUP, 
					SystemClock.elapsedRealtime() + seconds * 1000, 
					this.pendingIntent
	        );

			// Return value for when onStartCommand() gets killed. Don't restart this service
			return Service.START_NOT_STICKY;
		}
	}
}
