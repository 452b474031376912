package navigation;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.util.Locale;

/**
 * Page-side helpers shared by the JavaScript bridges: device language, package name and opening
 * another screen of this package by its class name.
 */
public class ActivityNavigator {
    public final Activity activity;

    public ActivityNavigator(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @JavascriptInterface
    public String getPackageName() {
        return activity.getPackageName();
    }

    /**
     * Opens "name" relative to the package ("MainActivity" opens p.MainActivity); with finish the
     * current screen closes after the start.
     */
    @JavascriptInterface
    public void openActivity(String name, boolean finish) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + "." + name);
        activity.startActivity(intent);
        if (finish) activity.finish();
    }
}
