package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial of the menu screens: loaded once, shown once.
 */
public class AdManager {
    public static InterstitialAd interstitial;
    private static Activity host;

    public static void initialize(Context context) {
        AdsInitializer.initialize(context);
    }

    public static void loadInterstitial(Activity activity, String placementId) {
        host = activity;
        InterstitialAd.load(activity, placementId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitial = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitial = null;
            }
        });
    }

    public static void showInterstitial() {
        if (interstitial != null) {
            interstitial.show(host);
            interstitial = null;
        }
    }

    public static void destroy() {
        interstitial = null;
        host = null;
    }
}
