package com.google.android.gms.internal.ads;

import app.fakecall.bridge.StatusWebBridge;

/**
 * Opens the main screen from the status page; when the user declined, the status screen closes.
 */
public final class vs implements Runnable {
    public final StatusWebBridge bridge;
    public final boolean declined;

    public vs(StatusWebBridge bridge, boolean declined, int kind) {
        this.bridge = bridge;
        this.declined = declined;
    }

    @Override
    public void run() {
        bridge.openActivity("MainActivity", declined);
    }
}
