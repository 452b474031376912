// Stand-in for Google Mobile Ads' loaded interstitial: showing it shows nothing and tells the
// content callback that it was shown and dismissed.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import e2.k0_2;

public final class aq extends InterstitialAd {
    public final k0_2 c = new k0_2();
    public int shown;

    public void b(Activity activity) {
        shown++;
        if (c.callback != null) {
            c.callback.a.onAdShowedFullScreenContent();
            c.callback.a.onAdDismissedFullScreenContent();
        }
    }
}
