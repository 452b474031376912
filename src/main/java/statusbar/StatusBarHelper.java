package statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class StatusBarHelper {
    /**
     * With fits false the content is laid out edge to edge, under the system bars.
     */
    @SuppressWarnings("deprecation")
    public static void setDecorFits(Window window, boolean fits) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(fits);
        } else {
            View decor = window.getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int visibility = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(fits ? visibility & ~flags : visibility | flags);
        }
    }
}
