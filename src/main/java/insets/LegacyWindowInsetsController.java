package insets;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import views.ViewHolderWrapper;

/**
 * Drives the system bars below API 26 through the decor view's flags; the subclasses take over on
 * newer APIs. Types follow WindowInsets: 1 is the status bars.
 */
public class LegacyWindowInsetsController {
    public final Window window;
    public final ViewHolderWrapper holder;

    public LegacyWindowInsetsController(Window window, ViewHolderWrapper holder) {
        this.window = window;
        this.holder = holder;
    }

    @SuppressWarnings("deprecation")
    protected void setUiFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    /** Dark icons on light bars, or light icons on dark ones. */
    public void setLightBars(boolean light) {
        setUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    public void hide(int types) {
        if ((types & 1) != 0) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Before API 30 the bars have one behaviour only. */
    public void setSystemBarsBehavior(int behavior) {
    }
}
