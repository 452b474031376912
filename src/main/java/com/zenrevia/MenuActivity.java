/*
 * Runs the main menu page in a WebView with a MenuInterface bridge and a review prompter. On
 * creation it compares the package name with the one PackageVerifier resolves and backs out on a
 * mismatch. When LaunchCondition holds, it bumps a launch counter and either opens
 * MenuCallActivity or shows a rating prompt. Pages are opened by simple class name after the name
 * is first sent through navigate. Ads come from AdManager and are released in onDestroy, and each
 * resume asks the page to run showWellDone.
 */
package com.zenrevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import ads.AdManager;
import base.LaunchCounter;
import base.RatingPrompt;
import base.WebMenuActivity;
import config.AppConstants;
import navigation.BundleKeys;
import navigation.Destinations;
import util.LaunchCondition;
import util.PackageVerifier;
import util.ReviewPrompter;

public class MenuActivity extends WebMenuActivity {

    /**
     * Created in configureWebView, so it stays null until the WebView has been configured.
     */
    private ReviewPrompter reviewPrompter;
    private String pendingPage = null;

    private void verifyPackageName() {
        String originalPackageName = context.getPackageName();
        String actualPackageName = PackageVerifier.resolvePackageName(context, originalPackageName);
        // On any difference the back-press path is used to leave the screen.
        if (!originalPackageName.equals(actualPackageName))
        {
            onBackPressed();
        }
    }

    private void openMainActivity() {
        startActivityByName("MainActivity");
    }

    private void showRatingPrompt() {
        new RatingPrompt(this)
            .show(2);
    }

    @Override
    public void configureWebView(WebView webView) {
        webView.addJavascriptInterface(new MenuJavascriptInterface(this), "MenuInterface");
        reviewPrompter = new ReviewPrompter(this);
        // The prompter is initialised before the superclass finishes WebView setup.
        reviewPrompter.init();
        super.configureWebView(webView);
    }

    @Override
    public void configure() {
        super.title = AppConstants.TITLE;
        super.pageUrl = "file:///android_asset/menu.html";
        super.layoutId = R.layout.activity_menu;
        super.webViewId = R.id.webView;
    }

    public void initAds() {
        AdManager.initialize(this);
        AdManager.loadInterstitial(this, "YOUR_PLACEMENT_ID");
    }

    public void goToMainActivity() {
        openMainActivity();
    }

    public void openPage(String page) {
        // The name goes out through navigate under PAGE_NAME before the activity of the same name
        // is started.
        sendPageArgument(page);

        pendingPage = page;
        startActivityByName(page);
    }

    public void startActivityByName(String activityName) {
        // The cast requires context to be an Activity.
        Activity activity = (Activity)context;
        Intent intent = new Intent();
        String packageName = activity.getPackageName();
        // A name such as "GalleryActivity" becomes the package name plus ".GalleryActivity", so
        // only simple names of classes in the app's root package resolve.
        String fullActivityName = packageName + "." + activityName;
        intent.setClassName(packageName, fullActivityName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void sendPageArgument(String page) {
        Bundle data = new Bundle();
        data.putString(BundleKeys.PAGE_NAME, page);

        navigate(Destinations.MENU, data);
    }

    public void showInterstitialAd() {
        AdManager.showInterstitial();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs right after base creation, before any launch counting.
        verifyPackageName();

        if (LaunchCondition.isMet(this)) {
            new LaunchCounter(this).increment();
            // The count is read back after incrementing. If it is 1, this is the first counted
            // launch and MenuCallActivity opens; at 2 or more the rating prompt is shown instead.
            int value = LaunchCounter.getCount(this);
            if (value == 1) {
                startActivityByName("MenuCallActivity");
            }
            else {
                showRatingPrompt();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ad resources are released before the superclass tears the activity down.
        AdManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because the WebView may not have been created yet.
        if (webView != null) {
            webView.loadUrl("javascript:showWellDone();");
        }
    }

}
