package a4;

import app.fakecall.bridge.CropChangeListener;

import com.zenrevia.CropActivity;

/**
 * Links the crop view to the screen whose size text it updates.
 */
public final class CropChangeAdapter implements CropChangeListener {
    public final CropActivity activity;

    public CropChangeAdapter(int kind, CropActivity activity) {
        this.activity = activity;
    }
}
