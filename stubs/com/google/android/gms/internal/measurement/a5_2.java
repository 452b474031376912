// Stand-in for the measurement service that Firebase Analytics starts: it only makes the
// analytics instance.
package com.google.android.gms.internal.measurement;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class a5_2 {
    public static void q(Context context) {
        FirebaseAnalytics.getInstance(context);
    }
}
