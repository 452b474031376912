/*
 * Start screen that shows the bundled status.html page in a WebView, with a StatusWebBridge
 * exposed to its scripts, after setting up the system bars for the running Android version.
 * onCreate also asks for the overlay permission, initializes ads, counts a visit and makes sure
 * default Settings and a Contact stored under the key contact exist. If the overlay permission is
 * still missing after the settings screen returns, the page's overlayPermissionRequired script is
 * run. Back opens MainActivity, and gotItClick sends the user to the home screen.
 */
package com.zenrevia;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alsanix.Contact;
import com.alsanix.Settings;

import infrastructure.firebase.FirebaseAnalyticsActivity;

import insets.ViewInsetsHelper;
import insets.LegacyWindowInsetsController;
import insets.Api26WindowInsetsController;
import insets.Api30WindowInsetsController;
import insets.Api35WindowInsetsController;

import listeners.InsetsListener;

import statusbar.StatusBarHelper;

import navigation.ActivityNavigator;

import views.ViewHolderWrapper;

import web.WebViewFactory;

import app.fakecall.bridge.PageLoadWebViewClient;
import app.fakecall.bridge.StatusWebBridge;

import ads.AdsInitializer;

import base.VisitCounter;

public class StatusActivity extends FirebaseAnalyticsActivity {

    public final String url = "file:///android_asset/status.html";
    public static final int DEFAULT_VALUE = 0;
    public StatusActivity activity = null;
    public WebView webView = null;

    public Settings settings = null;
    public Contact contact = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        View decorView = findViewById(R.id.relativeLayout);

        // Only on API 35 and later is the layout first set to draw behind the system bars with an
        // insets listener on the root layout; the call right after this block then sets decor
        // fitting to true on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarHelper.setDecorFits(getWindow(), false);
            InsetsListener listener = new InsetsListener();
            ViewInsetsHelper.setOnApplyInsetsListener(decorView, listener);
        }

        Window window = getWindow();
        StatusBarHelper.setDecorFits(window, true);
        ViewHolderWrapper holder = new ViewHolderWrapper(decorView);
        // The controller is picked by SDK level, 35 and up, 30 and up, 26 and up, otherwise the
        // legacy one, and each is told to use light bars.
        int controllerSdk = Build.VERSION.SDK_INT;
        (controllerSdk >= 35 ? new Api35WindowInsetsController(window, holder)
                : controllerSdk >= 30 ? new Api30WindowInsetsController(window, holder)
                : controllerSdk >= 26 ? new Api26WindowInsetsController(window, holder)
                : new LegacyWindowInsetsController(window, holder)).setLightBars(true);

        // Below API 30 the fullscreen flag is cleared; from 30 on the status bar is hidden
        // instead, so inside that branch only the API 35 or API 30 controller can be chosen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ViewHolderWrapper holder1 = new ViewHolderWrapper(decorView);
            int controllerSdk1 = Build.VERSION.SDK_INT;
            (controllerSdk1 >= 35 ? new Api35WindowInsetsController(window, holder1)
                    : controllerSdk1 >= 30 ? new Api30WindowInsetsController(window, holder1)
                    : controllerSdk1 >= 26 ? new Api26WindowInsetsController(window, holder1)
                    : new LegacyWindowInsetsController(window, holder1)).hide(WindowInsets.Type.statusBars());
        }

        this.activity = this;
        final StatusWebBridge bridge = new StatusWebBridge(this, activity);
        webView = WebViewFactory.create(this);

        // Scripts in the loaded page reach the bridge under the name android.
        webView.addJavascriptInterface(bridge, "android");
        webView.loadUrl(url);
        webView.setWebViewClient(new PageLoadWebViewClient());

        // Enable local storage
        webView.getSettings().setDomStorageEnabled(true);


        // Request code 5 ties the return from the settings screen to the check in
        // onActivityResult.
        requestOverlayPermission();

        AdsInitializer.initialize(this);

        new VisitCounter(this).countVisit();

        FirebaseAnalytics.getInstance(this);

        this.settings = Settings.load(this);
        // When nothing is stored yet, defaults are built, the schedule and contact index reset,
        // and the result saved so later loads find it.
        if (this.settings == null) {
            this.settings = new Settings();
            this.settings.resetSchedule();
            this.settings.resetContactIndex();
            Settings.save(this, this.settings);
        }

        this.contact = Contact.load(this, "contact");
        // Same pattern for the contact stored under the key contact, created from two empty
        // strings.
        if (this.contact == null) {
            this.contact = new Contact("", "");
            Contact.save(this, this.contact, "contact");
        }
    }

    /**
     * Opens the system screen for the overlay permission when it is not granted yet.
     */
    public final void requestOverlayPermission() {
        if (!android.provider.Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 5);
        }
    }

    /**
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5) {
            if (!android.provider.Settings.canDrawOverlays(this)) {
                // Runs the page's overlayPermissionRequired script in the already loaded WebView.
                webView.loadUrl("javascript:overlayPermissionRequired();");
            }
        }
    }


    @Override
    public final void onBackPressed() {
        ActivityNavigator navigator = new ActivityNavigator(activity);
        // Back does not simply finish this screen; it opens MainActivity through ActivityNavigator
        // with the flag set to true.
        navigator.openActivity("MainActivity", true);
    }

    @JavascriptInterface
    public void gotItClick() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK starts the home screen as its own task; this activity then
        // finishes, so returning to the app does not land here.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);

        if (this.activity != null) {
            this.activity.finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
