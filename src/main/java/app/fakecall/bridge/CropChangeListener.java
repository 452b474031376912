package app.fakecall.bridge;

/**
 * Set on a CropView to hear of crop changes.
 */
public interface CropChangeListener {
}
