package insets;

import android.view.View;

import java.lang.reflect.Field;

/**
 * The view field that holds a window's attach info, where insets are read from; null where the
 * platform has none.
 */
public class WindowInsetsState {
    public static final Field insetsField = find();

    private static Field find() {
        try {
            Field field = View.class.getDeclaredField("mAttachInfo");
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            return null;
        }
    }
}
