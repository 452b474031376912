// Stand-in for Google Mobile Ads' AdSize: a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AdSize {
    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An adaptive banner as wide as adWidth dp: its height follows the width, capped at 15% of the
     * screen height (at most 90) and at least 50; the standard banner when the screen can't be
     * measured.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int adWidth) {
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Resources resources = applicationContext.getResources();
        DisplayMetrics displayMetrics;
        if (resources == null || (displayMetrics = resources.getDisplayMetrics()) == null || resources.getConfiguration() == null) {
            return BANNER;
        }
        int screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        int height = adWidth > 655 ? Math.round((adWidth / 728.0f) * 90.0f) : adWidth > 632 ? 81
                : adWidth > 526 ? Math.round((adWidth / 468.0f) * 60.0f) : adWidth > 432 ? 68
                : Math.round((adWidth / 320.0f) * 50.0f);
        return new AdSize(adWidth, Math.max(Math.min(height, Math.min(90, Math.round(screenHeight * 0.15f))), 50));
    }
}
