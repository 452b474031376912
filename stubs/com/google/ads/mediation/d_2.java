// Stand-in for Google Mobile Ads' content callback of the main screen's interstitial: once shown
// and dismissed, the ad is used up.
package com.google.ads.mediation;

import com.google.android.gms.ads.FullScreenContentCallback;

import app.fakecall.bridge.InterstitialLoadCallback;

public final class d_2 extends FullScreenContentCallback {
    public final InterstitialLoadCallback callback;

    public d_2(InterstitialLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        callback.activity.adObject = null;
    }
}
