/*
 * Runs one menu command against a WebAppInterface's activity, chosen by kind when run() executes.
 * Kinds 0 and 1 only delegate to the interface's stop methods, while the others start a picker, a
 * service, screens or an ad. Kind 3 reads the activity's schedule setting and either opens the
 * call screen now, schedules a call at an exact future time, or restarts AlarmService with a delay
 * in seconds.
 */
package app.fakecall.bridge;

import android.content.Intent;

import com.zenrevia.BrowsePictureActivity;
import com.zenrevia.MainActivity;
import com.zenrevia.StatusActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.services.AlarmService;

// kind: 0=stop ringtone preview 1=stop voice preview 2=pick audio (request 7)
//       3=start call per schedule 4=browse picture (request 5) 5=show interstitial ad
public final class MenuAction implements Runnable {
    /**
     * Any value outside 0 to 4 reaches the default branch and tries to show the interstitial ad.
     */
    public final int kind;
    public final WebAppInterface mainInterface;

    public MenuAction(WebAppInterface mainInterface, int kind) {
        this.kind = kind;
        this.mainInterface = mainInterface;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                mainInterface.stopPreviewInternal();
                break;
            case 1:
                mainInterface.stopVoicePreviewInternal();
                break;
            case 2: {
                MainActivity activity = mainInterface.mainActivity;
                Intent pick = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                // Request code 7 lets the activity tell this pick apart from the request code 6
                // pick started by DeferredAction kind 0.
                activity.startActivityForResult(Intent.createChooser(pick, ""), 7);
                break;
            }
            case 3: {
                MainActivity activity = mainInterface.mainActivity;
                // Without settings there is no schedule to read, so the call screen opens
                // immediately.
                if (activity.settings != null) {
                    String schedule = activity.settings.getSchedule();
                    if ("s0".equals(schedule)) {
                        activity.openCallScreen();
                    } else if ("exact".equals(schedule)) {
                        long exactTime = activity.settings.getExactTimeMillis();
                        // An exact time at or before now cannot be scheduled, so the call screen
                        // opens instead; e.g. a time one second ago takes the else branch.
                        if (exactTime > System.currentTimeMillis()) {
                            activity.startFakeCall(exactTime);
                        } else {
                            activity.openCallScreen();
                        }
                    } else {
                        // A schedule string not listed keeps 0 seconds, so the service still
                        // starts with 0 and no status screen follows; e.g. "s3" gives 60 and does
                        // show it.
                        int seconds = 0;
                        if ("s1".equals(schedule)) seconds = 10;
                        if ("s2".equals(schedule)) seconds = 30;
                        if ("s3".equals(schedule)) seconds = 60;
                        if ("s4".equals(schedule)) seconds = 300;
                        if ("s5".equals(schedule)) seconds = 600;
                        if ("s6".equals(schedule)) seconds = 1800;
                        if ("s7".equals(schedule)) seconds = 3600;
                        if ("s8".equals(schedule)) seconds = 7200;

                        activity.stopService(new Intent(activity, AlarmService.class));
                        // POST_NOTIFICATIONS is a runtime permission only from API 33; the request
                        // is asynchronous, so the service starts below without waiting for the
                        // answer, which returns under code 100.
                        if (android.os.Build.VERSION.SDK_INT >= 33 && !activity.hasNotificationPermission()) {
                            activity.requestPermissions(
                                    new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 100);
                        }
                        Intent alarmIntent = new Intent(activity, AlarmService.class);
                        alarmIntent.putExtra("seconds", seconds);
                        activity.startService(alarmIntent);

                        // Every listed delay is at least 10 seconds, so only the 0-second case
                        // skips StatusActivity.
                        if (seconds > 1) {
                            Intent statusIntent = new Intent();
                            statusIntent.setClass(activity, StatusActivity.class);
                            activity.startActivity(statusIntent);
                        }
                    }
                } else {
                    activity.openCallScreen();
                }
                break;
            }
            case 4: {
                MainActivity activity = mainInterface.mainActivity;
                Intent pick = new Intent(activity, BrowsePictureActivity.class);
                // The static id travels under the ITEM_ID key, and the result returns to the
                // activity with request code 5.
                pick.putExtra(WebAppInterface.ITEM_ID, WebAppInterface.id);
                activity.startActivityForResult(pick, 5);
                break;
            }
            default: {
                MainActivity activity = mainInterface.mainActivity;
                InterstitialAd ad = activity.interstitialAd;
                if (ad != null) {
                    // When interstitialAd is null, nothing is shown and the call is only logged.
                    ad.show(activity);
                } else {
                    android.util.Log.d("InterstitialAd", "The interstitial ad is still loading.");
                }
                break;
            }
        }
    }
}
