package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The permissions a screen needs, and whether they are held.
 */
public class PermissionChecker {
    public final Context context;
    public final String[] permissions;

    /** The two callbacks are for a request's answer; no screen makes one through this class. */
    public PermissionChecker(Context context, Activity activity, String[] permissions, Runnable onGranted, Runnable onDenied) {
        this.context = context;
        this.permissions = permissions;
    }

    /** Reading the pictures: READ_MEDIA_IMAGES from API 33, READ_EXTERNAL_STORAGE before. */
    public static String[] defaultPermissions() {
        return new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
