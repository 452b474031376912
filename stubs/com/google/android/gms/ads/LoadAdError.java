// Stand-in for Google Mobile Ads' LoadAdError: the message is in c.
package com.google.android.gms.ads;

public class LoadAdError {
    public final Object c;

    public LoadAdError(String message) {
        this.c = message;
    }
}
