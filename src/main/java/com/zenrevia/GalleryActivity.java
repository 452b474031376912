/*
 * Shows the bundled gallery page in a WebView and gives the page a JavaScript bridge back into
 * this activity. The page can pass a string onward through navigate. Pressing Back first starts
 * MenuActivity, then lets the base class finish its normal back handling.
 */
package com.zenrevia;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import base.WebActivity;
import config.AppConstants;
import navigation.BundleKeys;
import navigation.Destinations;

public class GalleryActivity extends WebActivity {

    @Override
    public void configureWebView(WebView webView) {
        // Registered before the superclass configures the WebView, so the page can reach it as
        // GalleryInterface once loaded.
        webView.addJavascriptInterface(new GalleryJavascriptInterface(this), "GalleryInterface");
        super.configureWebView(webView);
    }

    @Override
    public void configure() {
        // These fields are read by the base WebActivity to build the screen; the gallery reuses
        // the menu layout.
        super.title = AppConstants.TITLE;
        super.pageUrl = "file:///android_asset/gallery.html";
        super.layoutId = R.layout.activity_menu;
        super.webViewId = R.id.webView;
    }

    public void openPageWithData(String data) {
        Bundle bundle = new Bundle();
        // The string travels under the DATA key to the GALLERY destination.
        bundle.putString(BundleKeys.DATA, data);

        navigate(Destinations.GALLERY, bundle);
    }

    public void openMenuActivity() {
        Intent intent = new Intent(".MenuActivity");
        // The explicit component picks MenuActivity in this package by class name, whatever the
        // action string says.
        intent.setComponent(new ComponentName(context.getPackageName(), MenuActivity.class.getName()));
        // Needed because the start goes through the application context, which is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        // The menu is launched while this activity still exists, before super.onBackPressed runs.
        openMenuActivity();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
