package app.fakecall.bridge;

import android.os.RemoteException;
import android.util.Log;

import com.zenrevia.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.ads.aq;

import e2.k0_2;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("InterstitialAd", (String) loadAdError.c);
        // A failed load leaves adObject null.
        this.activity.adObject = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        Log.d("InterstitialAd", "Ad was loaded.");
        // The cast requires the SDK's loaded ad to be of type aq; any other type throws
        // ClassCastException.
        aq loadedAd = (aq) interstitialAd;
        this.activity.adObject = loadedAd;
        com.google.ads.mediation.d_2 contentCallback = new com.google.ads.mediation.d_2(this);
        try {
            k0_2 client = loadedAd.c;
            if (client != null) {
                client.m1(new e2.s_2(contentCallback));
            }
        } catch (RemoteException e) {
            // A RemoteException is only logged; adObject stays set to the loaded ad.
            i2.j_2.k("#007 Could not call remote method.", e);
        }
    }
}
