// Stand-in for AndroidX's window helpers (served only under an obfuscated name): show the
// activity over the lock screen and turn the screen on, API 27 and up.
package com.google.android.gms.internal.ads;

import android.app.Activity;

public final class hp {
    public static void f(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void g(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
