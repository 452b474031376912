// Stand-in for Google Mobile Ads' ad request builder; no device is a test device here.
package x1;

import android.content.Context;

public final class e {
    public e(int kind) {
    }

    public boolean a(Context context) {
        return false;
    }
}
