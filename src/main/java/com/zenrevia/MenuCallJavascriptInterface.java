package com.zenrevia;

import android.webkit.JavascriptInterface;

import config.PreferenceKeys;
import storage.ValueStore;

/**
 * menu_call.html's calls, as MenuCallInterface.
 */
public class MenuCallJavascriptInterface {
    public final MenuCallActivity activity;

    public MenuCallJavascriptInterface(MenuCallActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openActivityByName(String activityName) {
        activity.openActivityByName(activityName);
    }

    /** The path of the picture last shared to the app, or "". */
    @JavascriptInterface
    public String getPicturePath() {
        return new ValueStore(activity, PreferenceKeys.PICTURE_PATH).get();
    }
}
