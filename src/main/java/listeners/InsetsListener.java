package listeners;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/**
 * Keeps an edge-to-edge layout clear of the system bars by padding it with their insets.
 */
public class InsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsets.CONSUMED;
    }
}
