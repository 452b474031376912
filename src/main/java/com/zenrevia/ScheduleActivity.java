/*
 * Shows the schedule page in its own layout and gives it a ScheduleInterface bridge. The page can
 * send a string through navigate or open an activity in the app's package by simple class name.
 * Pressing Back first starts MenuActivity, then hands control to the base class.
 */
package com.zenrevia;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import base.WebActivity;
import navigation.BundleKeys;
import navigation.Destinations;

public class ScheduleActivity extends WebActivity {

    @Override
    public void configureWebView(WebView webView) {
        webView.addJavascriptInterface(new ScheduleJavascriptInterface(this), "ScheduleInterface");
        // The bridge is added before the superclass configures the WebView.
        super.configureWebView(webView);
    }

    @Override
    public void configure() {
        super.title = config.AppConstants.TITLE;
        super.pageUrl = "file:///android_asset/schedule.html";
        super.layoutId = R.layout.activity_schedule;
        super.webViewId = R.id.webView;
    }

    public void openActivityByName(String activityName) {
        Intent intent = new Intent();
        String packageName = this.getPackageName();
        // For example "MenuActivity" becomes the package name plus ".MenuActivity".
        String fullActivityName = packageName + "." + activityName;

        intent.setClassName(this.getPackageName(), fullActivityName);
        // Each start goes into a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    public void sendPageArgument(String page) {
        Bundle data = new Bundle();
        // Stored under DATA, not the PAGE_NAME key the menu screen uses.
        data.putString(BundleKeys.DATA, page);

        navigate(Destinations.SCHEDULE, data);
    }

    @Override
    public void onBackPressed()
    {
        // Launches the menu before the base back handling runs.
        openActivityByName("MenuActivity");
        super.onBackPressed();
    }

}
