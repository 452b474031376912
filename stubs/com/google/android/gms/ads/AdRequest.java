// Stand-in for Google Mobile Ads' AdRequest: it only carries the builder it was made from.
package com.google.android.gms.ads;

public class AdRequest {
    public final x1.e a;

    public AdRequest(x1.e builder) {
        this.a = builder;
    }
}
