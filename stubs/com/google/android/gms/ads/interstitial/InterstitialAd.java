// Stand-in for Google Mobile Ads' InterstitialAd: a load answers at once with a stand-in ad (aq)
// that shows nothing.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.aq;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new aq());
    }
}
