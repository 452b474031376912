/*
 * Receives the result of the interstitial load started by AdController.initAds and stores it on
 * MainActivity. A loaded ad is kept in interstitialAd with an InterstitialContentCallback
 * attached. A failure logs the error message.
 */
package app.fakecall.bridge;

import android.util.Log;

import com.zenrevia.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("InterstitialAd", loadAdError.getMessage());
        // A failed load leaves interstitialAd null.
        this.activity.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        Log.d("InterstitialAd", "Ad was loaded.");
        this.activity.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }
}
