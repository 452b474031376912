// Stand-in for Google Mobile Ads' internal logger.
package i2;

import android.util.Log;

public final class j_2 {
    public static void k(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
