package app.fakecall.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.zenrevia.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.jf0;

public final class MainUiRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainUiRunnable(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int screenHeight;
        // Must run on the UI thread. 0 tells the page a schedule was confirmed, 1 builds the
        // banner, anything else asks for permission.
        switch (action) {
            case 0:
                this.activity.webView.evaluateJavascript("onScheduleConfirmed()", null);
                break;
            case 1:
                MainActivity mainActivity = this.activity;
                mainActivity.callManager = new AdView(mainActivity);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                float density = displayMetrics.density;
                View container = this.activity.adContainer;
                int width = container != null ? container.getWidth() : 0;
                // The container width is 0 before layout, so the display width is used instead.
                int widthPixels = width == 0 ? displayMetrics.widthPixels : width;
                // Converted to dp, e.g. 1080 px at density 3.0 gives 360.
                int adWidth = (int) (widthPixels / density);
                Context applicationContext = this.activity.getApplicationContext() != null ? this.activity.getApplicationContext() : this.activity;
                Resources resources = applicationContext.getResources();
                // displayMetrics is replaced here by the application's metrics; screenHeight -1
                // makes the size fall back to AdSize.k.
                if (resources == null || (displayMetrics = resources.getDisplayMetrics()) == null || resources.getConfiguration() == null) {
                    screenHeight = -1;
                } else {
                    screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                }
                // Banner height follows the width, capped at 15% of the screen height (at most 90) and at least 50
                AdSize adSize = screenHeight == -1 ? AdSize.k : new AdSize(adWidth, Math.max(Math.min(adWidth > 655 ? Math.round((adWidth / 728.0f) * 90.0f) : adWidth > 632 ? 81 : adWidth > 526 ? Math.round((adWidth / 468.0f) * 60.0f) : adWidth > 432 ? 68 : Math.round((adWidth / 320.0f) * 50.0f), Math.min(90, Math.round(screenHeight * 0.15f))), 50));
                adSize.d = true;
                this.activity.callManager.setAdSize(adSize);
                this.activity.callManager.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                // Any earlier banner in the container is removed first.
                this.activity.adContainer.removeAllViews();
                this.activity.adContainer.addView(this.activity.callManager);
                x1.e requestBuilder = new x1.e(2);
                AdRequest adRequest = new AdRequest(requestBuilder);
                if (adRequest.a.a(this.activity)) {
                    Log.d("AdMob ads", "This is a test device.");
                }
                this.activity.callManager.setAdListener(new jf0(this.activity));
                // loadAd runs once per activity; a later run replaces the view without loading it.
                if (!this.activity.adRequested) {
                    this.activity.callManager.loadAd(adRequest);
                    this.activity.adRequested = true;
                }
                this.activity.adInitialized = true;
                break;
            default:
                this.activity.webView.evaluateJavascript("onSchedulePermissionRequired()", null);
                break;
        }
    }
}
