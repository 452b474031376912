package com.zenrevia;

import android.os.Bundle;
import android.webkit.WebView;
import config.AppConfig;
import verification.PackageVerifier;
import webview.BaseWebActivity;

public class ExitActivity extends BaseWebActivity {
    // Leaves the screen when the running package does not match the verified one.
    private void checkPackageIntegrity() {
        String packageName = context.getPackageName();
        String packageNameValidInfo = PackageVerifier.getVerifiedPackageName(context, packageName);
        if (!packageName.equals(packageNameValidInfo)) this.onBackPressed();
    }

    @Override
    public void configure() {
        this.theme = AppConfig.DEFAULT_THEME;
        this.pageUrl = "file:///android_asset/exit.html";
        this.layoutId = R.layout.activity_webview;
        this.linearLayoutId = R.id.linearLayout;
        this.webViewId = R.id.webview;
    }

    @Override
    public void setupWebView(WebView view) {
        // WebView exposes an interface only to pages loaded after it is added, so ExitInterface is
        // registered before the base setup runs.
        view.addJavascriptInterface(new ExitJavascriptInterface(this), "ExitInterface");
        super.setupWebView(view);
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity even when the base back handling does not close it.
        this.closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks can close the screen, so onBackPressed may run twice.
        checkPackageIntegrity();
        if (!isAllowed())
            this.onBackPressed();
    }
}
