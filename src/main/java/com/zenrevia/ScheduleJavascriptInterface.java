package com.zenrevia;

import android.webkit.JavascriptInterface;

/**
 * schedule.html's calls, as ScheduleInterface.
 */
public class ScheduleJavascriptInterface {
    public final ScheduleActivity activity;

    public ScheduleJavascriptInterface(ScheduleActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void sendPageArgument(String page) {
        activity.runOnUiThread(() -> activity.sendPageArgument(page));
    }

    @JavascriptInterface
    public void openActivityByName(String activityName) {
        activity.openActivityByName(activityName);
    }
}
