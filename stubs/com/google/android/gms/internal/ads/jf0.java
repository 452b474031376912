// Stand-in for Google Mobile Ads' banner listener of the main screen: it logs the load.
package com.google.android.gms.internal.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.zenrevia.MainActivity;

public final class jf0 extends AdListener {
    public final MainActivity activity;

    public jf0(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.d("AdMob ads", "Banner loaded");
    }
}
