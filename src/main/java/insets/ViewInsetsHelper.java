package insets;

import android.view.View;

import listeners.InsetsListener;

public class ViewInsetsHelper {
    public static void setOnApplyInsetsListener(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
