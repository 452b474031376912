/*
 * Carries out one of three actions for WebAppInterface, chosen by action. Action 0 opens a 24-hour
 * time picker whose choice goes to TimeSetListener, and action 1 writes "false" into
 * show_tutorial.txt. Any other value sends CANCEL_SCHEDULED_CALL to AlarmService.
 */
package app.fakecall.bridge;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;

import com.services.AlarmService;

import java.io.FileOutputStream;
import java.util.Calendar;

public final class AlarmRunnable implements Runnable {
    public final int action;
    public final WebAppInterface webAppInterface;

    public AlarmRunnable(WebAppInterface webAppInterface, int action) {
        this.action = action;
        this.webAppInterface = webAppInterface;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                Calendar calendar = Calendar.getInstance();
                // The 24-hour picker starts one minute ahead, e.g. 23:59 shows 00:00.
                calendar.add(Calendar.MINUTE, 1);
                new TimePickerDialog(this.webAppInterface.mainActivity, new TimeSetListener(this.webAppInterface), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                break;
            case 1:
                Context context = this.webAppInterface.mainActivity.activity;
                // MODE_PRIVATE replaces the file; the written "false" makes AdController.initAds
                // skip the interstitial.
                try (FileOutputStream outputStream = context.openFileOutput("show_tutorial.txt", Context.MODE_PRIVATE)) {
                    outputStream.write("false".getBytes());
                } catch (Exception e) {
                    // A write failure is only printed, so the flag file may stay absent and
                    // interstitials keep loading.
                    e.printStackTrace();
                }
                break;
            default:
                // Unlike case 1, this uses mainActivity itself as the Context rather than its
                // activity field.
                Context context2 = this.webAppInterface.mainActivity;
                Intent intent = new Intent(context2, AlarmService.class);
                intent.setAction("CANCEL_SCHEDULED_CALL");
                context2.startService(intent);
                break;
        }
    }
}
