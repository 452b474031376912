package app.fakecall.bridge;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.zenrevia.MainActivity;

/**
 * The banner listener of the main screen: it logs the load.
 */
public final class BannerAdListener extends AdListener {
    public final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.d("AdMob ads", "Banner loaded");
    }
}
