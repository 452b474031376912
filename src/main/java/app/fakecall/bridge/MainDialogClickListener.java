/*
 * Handles dialog buttons for MainActivity, chosen by action. Actions 0, 2 and 3 open the app's
 * details, overlay-permission and battery-optimization settings with request codes 100, 400 and
 * 200, so their results can be told apart. Action 1 and any other value cancel the pending call.
 */
package app.fakecall.bridge;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zenrevia.MainActivity;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity activity = this.activity;
        switch (action) {
            case 0: {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI points each settings screen at this app.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 100);
                break;
            }
            case 1:
                // -1 clears the pending call time; then MainUiRunnable action 2 calls
                // onSchedulePermissionRequired() in the page, and posting to the WebView runs it
                // on the UI thread.
                activity.pendingCallTime = -1L;
                activity.webView.post(new MainUiRunnable(activity, 2));
                break;
            case 2:
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())), 400);
                break;
            case 3: {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 200);
                break;
            }
            default:
                activity.pendingCallTime = -1L;
                activity.webView.post(new MainUiRunnable(activity, 2));
                break;
        }
    }
}
