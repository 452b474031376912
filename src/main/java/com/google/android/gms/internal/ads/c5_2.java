package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The visit counter: c() counts a visit, a() gives the count as text, t keeps the last count read.
 */
public final class c5_2 {
    public final SharedPreferences prefs;
    public int t;

    public c5_2(int kind, Context context) {
        this.prefs = context.getSharedPreferences("visit_counter", Context.MODE_PRIVATE);
    }

    public void c() {
        prefs.edit().putInt("visits", prefs.getInt("visits", 0) + 1).apply();
    }

    public String a() {
        return String.valueOf(prefs.getInt("visits", 0));
    }
}
