/*
 * Runs MainActivity UI work, chosen by action. Action 0 calls the page function
 * onScheduleConfirmed(), and the default calls onSchedulePermissionRequired(). Action 1 builds the
 * anchored adaptive banner. The banner path sets adView, adRequested and adInitialized on the
 * activity, and AdController.initAds checks adInitialized before posting this again.
 */
package app.fakecall.bridge;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.zenrevia.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class MainUiRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainUiRunnable(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                this.activity.webView.evaluateJavascript("onScheduleConfirmed()", null);
                break;
            case 1:
                MainActivity mainActivity = this.activity;
                mainActivity.adView = new AdView(mainActivity);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                float density = displayMetrics.density;
                View container = this.activity.adContainer;
                int width = container != null ? container.getWidth() : 0;
                // A container that has not been laid out reports width 0, so the screen width is
                // used instead.
                int widthPixels = width == 0 ? displayMetrics.widthPixels : width;
                // Pixels become dp, e.g. 1080 px at density 2.75 gives 392 dp, since the cast
                // truncates 392.7.
                int adWidth = (int) (widthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.activity, adWidth);
                this.activity.adView.setAdSize(adSize);
                this.activity.adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                // Any previous banner is removed before the new one is added.
                this.activity.adContainer.removeAllViews();
                this.activity.adContainer.addView(this.activity.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                if (adRequest.isTestDevice(this.activity)) {
                    Log.d("AdMob ads", "This is a test device.");
                }
                this.activity.adView.setAdListener(new BannerAdListener(this.activity));
                // adRequested keeps a rebuilt banner from sending a second load request.
                if (!this.activity.adRequested) {
                    this.activity.adView.loadAd(adRequest);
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
