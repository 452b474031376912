package insets;

import android.view.Window;

import views.ViewHolderWrapper;

/**
 * API 35 drives the bars as API 30 does.
 */
public class Api35WindowInsetsController extends Api30WindowInsetsController {
    public Api35WindowInsetsController(Window window, ViewHolderWrapper holder) {
        super(window, holder);
    }
}
