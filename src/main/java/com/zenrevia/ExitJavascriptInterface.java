package com.zenrevia;

import android.webkit.JavascriptInterface;

/**
 * exit.html's calls, as ExitInterface.
 */
public class ExitJavascriptInterface {
    public final ExitActivity activity;

    public ExitJavascriptInterface(ExitActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void closeActivity() {
        activity.closeActivity();
    }
}
