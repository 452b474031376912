/*
 * Robolectric tests for scheduling a fake call: the saved Settings schedule ("s0", "s2", "s5" or
 * "exact") decides whether the bridge's goToCallActivity opens CallActivity at once or opens
 * StatusActivity and has AlarmService set an alarm. Robolectric does not run started services by
 * itself, so runStartedService takes the next started service intent and runs it by hand. An exact
 * time first needs permissions confirmed through dialogs. The chosen time is kept in the
 * activity's pendingCallTime and in the private file "pending_schedule", which a cancel empties
 * and BootReceiver reads to reregister only a future call. A fired alarm reaches the call screen
 * through AlarmReceiver and AlarmLaunchService.
 */
package com.zenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.alsanix.Settings;
import com.services.AlarmLaunchService;
import com.services.AlarmReceiver;
import com.services.AlarmService;
import com.services.BootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.io.FileOutputStream;

import app.fakecall.bridge.WebAppInterface;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The Settings object is made by Gson from JSON holding only schedule and exactTimeMillis, and
     * saved before the activity is built so startup reads it; fields not in the JSON keep whatever
     * Gson gives them.
     */
    private MainActivity startWithSchedule(String schedule, long exactTime) {
        Settings.save(app, new com.google.gson.Gson().fromJson(
                "{\"schedule\":\"" + schedule + "\",\"exactTimeMillis\":" + exactTime + "}", Settings.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work that setup posted to the main looper, so each test starts from a settled
        // activity.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private WebAppInterface bridge(MainActivity activity) {
        return (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("android");
    }

    /** Runs the service that the app started last, as the system would. */
    private <T extends android.app.Service> T runStartedService(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // create() alone does not call onStartCommand, so it is called by hand with flags 0 and
        // start id 1 on the same intent.
        T service = Robolectric.buildService(type, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private void grantSchedulePermissions() {
        // Grants the three things an exact schedule checks: exact alarms, drawing over other apps,
        // and ignoring battery optimizations for the package "com.zenrevia".
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations("com.zenrevia", true);
    }

    @Test
    public void nowOpensTheCallScreen() {
        // Schedule "s0" needs no alarm and goes straight to the call screen.
        MainActivity activity = startWithSchedule("s0", 0);
        bridge(activity).goToCallActivity();
        assertEquals(CallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondsScheduleSetsAnAlarmAndOpensTheStatusScreen() {
        MainActivity activity = startWithSchedule("s2", 0);
        bridge(activity).goToCallActivity();
        // "s2" shows the status screen while AlarmService sets the alarm.
        assertEquals(StatusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        runStartedService(AlarmService.class);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // "s2" gives a delay of 30000 ms on the elapsed-realtime clock; Robolectric's clock does
        // not move unless advanced, so the value read here equals the one the service used.
        assertEquals(SystemClock.elapsedRealtime() + 30000, alarm.triggerAtTime);
    }

    @Test
    public void pastExactTimeOpensTheCallScreenAtOnce() {
        // A time one second in the past is not scheduled; the call screen opens at once.
        MainActivity activity = startWithSchedule("exact", System.currentTimeMillis() - 1000);
        bridge(activity).goToCallActivity();
        assertEquals(CallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timePickerHandsTheChosenTimeToThePage() {
        MainActivity activity = startWithSchedule("exact", 0);
        bridge(activity).showTimePicker();
        TimePickerDialog dialog = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
        dialog.updateTime(7, 5);
        dialog.onClick(dialog, TimePickerDialog.BUTTON_POSITIVE);
        // The page gets onTimePickerResult with a number first and the time with zero padding, so
        // 7 and 5 become '07:05'.
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().matches("javascript:onTimePickerResult\\(\\d+, '07:05'\\)"));
    }

    @Test
    public void missingPermissionKeepsTheTimeUntilDeclined() {
        MainActivity activity = startWithSchedule("exact", 0);
        // Only exact alarms are allowed here; the overlay and battery checks still fail, so the
        // permission dialog appears.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        long time = System.currentTimeMillis() + 60000;
        bridge(activity).scheduleExactTime(time);
        // The requested time is held in pendingCallTime while the dialog is open.
        assertEquals(time, activity.pendingCallTime);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the dialog opens a settings screen for result with request code 400.
        assertEquals(400, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        bridge(activity).scheduleExactTime(time);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining resets pendingCallTime to -1 and tells the page through
        // onSchedulePermissionRequired(); no service is started by either attempt.
        assertEquals(-1, activity.pendingCallTime);
        assertEquals("onSchedulePermissionRequired()", shadowOf(activity.webView).getLastEvaluatedJavascript());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void exactTimeSetsAnExactAlarmAndNotificationThatCancelRemoves() throws Exception {
        MainActivity activity = startWithSchedule("exact", 0);
        // One hour ahead, 3600000 ms, so the time is in the future and takes the exact path.
        long time = System.currentTimeMillis() + 3600000;
        bridge(activity).scheduleExactTime(time);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        grantSchedulePermissions();
        // The result is answered only after all permissions are granted; with code 0 and no data,
        // the activity confirms the schedule to the page.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        ShadowLooper.idleMainLooper();
        assertEquals("onScheduleConfirmed()", shadowOf(activity.webView).getLastEvaluatedJavascript());

        runStartedService(AlarmService.class);
        // peek leaves the alarm in place, so the later isEmpty check shows what the cancel
        // removed.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(time, alarm.triggerAtTime);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(1001);
        assertEquals("scheduled_call_channel", notification.getChannelId());
        assertTrue(notifications.getNotificationChannel("scheduled_call_channel") != null);
        // The time is also written to "pending_schedule" as decimal text, which is what
        // BootReceiver reads back.
        assertEquals(String.valueOf(time), read("pending_schedule"));

        // The notification's first action is the cancel; sending it starts AlarmService again,
        // which removes the alarm, empties the file and takes away notification 1001.
        notification.actions[0].actionIntent.send();
        runStartedService(AlarmService.class);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals("", read("pending_schedule"));
        assertNull(shadowOf(notifications).getNotification(1001));
    }

    @Test
    public void cancelFromThePageRemovesTheAlarm() {
        MainActivity activity = startWithSchedule("s5", 0);
        bridge(activity).goToCallActivity();
        runStartedService(AlarmService.class);
        // A cancel from the page also goes through AlarmService, so that service has to run before
        // the alarm is gone.
        bridge(activity).cancelScheduledCall();
        runStartedService(AlarmService.class);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmOpensTheCallScreenThroughTheLaunchService() {
        // An empty intent is enough for the receiver to start AlarmLaunchService.
        new AlarmReceiver().onReceive(app, new Intent());
        AlarmLaunchService service = runStartedService(AlarmLaunchService.class);
        // The launch service runs in the foreground with notification id 1002 and starts
        // CallActivity.
        assertEquals(1002, shadowOf(service).getLastForegroundNotificationId());
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // The service stops itself only after time passes on the main looper, so it is idled for
        // one second before the check.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void bootReregistersOnlyAFutureCall() throws Exception {
        // A stored time one second in the past is dropped at boot and no service starts.
        write("pending_schedule", String.valueOf(System.currentTimeMillis() - 1000));
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        long time = System.currentTimeMillis() + 60000;
        write("pending_schedule", String.valueOf(time));
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A future time is passed to the started service as the long extra "exactTimeMillis".
        assertEquals(time, shadowOf(app).getNextStartedService().getLongExtra("exactTimeMillis", 0));
    }

    private void write(String file, String text) throws Exception {
        // MODE_PRIVATE overwrites the file, so each write replaces the stored time.
        try (FileOutputStream out = app.openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(text.getBytes());
        }
    }

    private String read(String file) throws Exception {
        try (java.io.FileInputStream in = app.openFileInput(file)) {
            // Bytes are turned into text with the default charset, the same one write uses through
            // getBytes.
            return new String(in.readAllBytes());
        }
    }
}
