package app.fakecall.bridge;

import com.zenrevia.CropActivity;

/**
 * Links the crop view to the screen whose size text it updates.
 */
public final class CropChangeAdapter implements CropChangeListener {
    public final CropActivity activity;

    public CropChangeAdapter(CropActivity activity) {
        this.activity = activity;
    }
}
