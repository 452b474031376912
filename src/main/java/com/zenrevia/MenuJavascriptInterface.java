package com.zenrevia;

import android.webkit.JavascriptInterface;

/**
 * menu.html's calls, as MenuInterface.
 */
public class MenuJavascriptInterface {
    public final MenuActivity activity;

    public MenuJavascriptInterface(MenuActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void goToMainActivity() {
        activity.goToMainActivity();
    }

    @JavascriptInterface
    public void openPage(String page) {
        activity.runOnUiThread(() -> activity.openPage(page));
    }

    @JavascriptInterface
    public void initAds() {
        activity.runOnUiThread(activity::initAds);
    }

    @JavascriptInterface
    public void showInterstitialAd() {
        activity.runOnUiThread(activity::showInterstitialAd);
    }
}
