package com.zenrevia;

import android.webkit.JavascriptInterface;

/**
 * gallery.html's calls, as GalleryInterface.
 */
public class GalleryJavascriptInterface {
    public final GalleryActivity activity;

    public GalleryJavascriptInterface(GalleryActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openPageWithData(String data) {
        activity.runOnUiThread(() -> activity.openPageWithData(data));
    }

    @JavascriptInterface
    public void openMenuActivity() {
        activity.openMenuActivity();
    }
}
