package views;

import android.view.View;

/**
 * The view whose window the insets controllers drive.
 */
public class ViewHolderWrapper {
    public final View view;

    public ViewHolderWrapper(View view) {
        this.view = view;
    }
}
