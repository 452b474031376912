// Stand-in for AndroidX's ContextCompat.startForegroundService (served only as an AAR).
package h2;

import android.content.Context;
import android.content.Intent;

public final class j0_2 {
    public static void o(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
