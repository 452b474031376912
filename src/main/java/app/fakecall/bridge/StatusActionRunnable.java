/*
 * Lets StatusWebBridge run StatusActivity actions on the UI thread. Action 0 calls gotItClick and
 * any other value calls requestOverlayPermission, matching the bridge's gotItClick and
 * checkOverlayPermission.
 */
package app.fakecall.bridge;

public final class StatusActionRunnable implements Runnable {
    public final int action;
    public final StatusWebBridge bridge;

    public StatusActionRunnable(StatusWebBridge statusWebBridge, int action) {
        this.action = action;
        this.bridge = statusWebBridge;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                this.bridge.activity.gotItClick();
                break;
            default:
                this.bridge.activity.requestOverlayPermission();
                break;
        }
    }
}
