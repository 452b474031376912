/*
 * Shows a bundled exit page in a web view and exposes a JavaScript bridge to that page. On
 * creation it leaves the screen through onBackPressed if the package name check fails or isAllowed
 * returns false.
 */
package com.zenrevia;

import android.os.Bundle;
import android.webkit.WebView;
import config.AppConstants;
import util.PackageVerifier;
import base.WebActivity;

public class ExitActivity extends WebActivity {
    // Leaves the screen when the running package does not match the verified one.
    private void checkPackageIntegrity() {
        String packageName = context.getPackageName();
        String packageNameValidInfo = PackageVerifier.resolvePackageName(context, packageName);
        if (!packageName.equals(packageNameValidInfo)) this.onBackPressed();
    }

    @Override
    public void configure() {
        this.theme = AppConstants.DEFAULT_THEME;
        this.pageUrl = "file:///android_asset/exit.html";
        this.layoutId = R.layout.activity_webview;
        this.linearLayoutId = R.id.linearLayout;
        this.webViewId = R.id.webView;
    }

    @Override
    public void configureWebView(WebView view) {
        // The bridge is added before the base web view setup runs, and the page's scripts reach it
        // under the name ExitInterface.
        view.addJavascriptInterface(new ExitJavascriptInterface(this), "ExitInterface");
        super.configureWebView(view);
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every back navigation ends with finish, including those the startup checks trigger.
        this.closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPackageIntegrity();
        // Both checks always run, even when the package check has already called onBackPressed.
        if (!isAllowed())
            this.onBackPressed();
    }
}
