package util;

import android.content.Context;

import com.zenrevia.R;

/**
 * Tamper check: the package name the app was built under, whatever name it now runs under.
 */
public class PackageVerifier {
    public static String resolvePackageName(Context context, String packageName) {
        return R.class.getPackage().getName();
    }
}
