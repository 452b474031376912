package insets;

import android.view.View;
import android.view.Window;

import views.ViewHolderWrapper;

/**
 * From API 26 the navigation bar follows the light setting too.
 */
public class Api26WindowInsetsController extends LegacyWindowInsetsController {
    public Api26WindowInsetsController(Window window, ViewHolderWrapper holder) {
        super(window, holder);
    }

    @Override
    public void setLightBars(boolean light) {
        super.setLightBars(light);
        setUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
