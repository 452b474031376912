package util;

import android.app.Activity;
import android.content.Intent;

/**
 * A launch counts when the screen was started as the app's main entry, not when a screen of the
 * app returns to it.
 */
public class LaunchCondition {
    public static boolean isMet(Activity activity) {
        return Intent.ACTION_MAIN.equals(activity.getIntent().getAction());
    }
}
