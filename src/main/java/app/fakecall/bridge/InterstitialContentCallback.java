package app.fakecall.bridge;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The content callback of the main screen's interstitial: once shown and dismissed, the ad is used
 * up.
 */
public final class InterstitialContentCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback callback;

    public InterstitialContentCallback(InterstitialLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        callback.activity.interstitialAd = null;
    }
}
