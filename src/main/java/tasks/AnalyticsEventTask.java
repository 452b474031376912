/*
 * Logs one analytics event with a single string param when run; being a Runnable, it can be handed
 * to anything that runs tasks later.
 */
package tasks;

import android.os.Bundle;

import app.fakecall.bridge.StatusWebBridge;

/**
 * Sends one analytics event of the status page, with one param.
 */
public class AnalyticsEventTask implements Runnable {
    public final StatusWebBridge bridge;
    public final String eventName;
    public final String paramName;
    public final String paramValue;

    public AnalyticsEventTask(StatusWebBridge bridge, String eventName, String paramName, String paramValue) {
        this.bridge = bridge;
        this.eventName = eventName;
        this.paramName = paramName;
        this.paramValue = paramValue;
    }

    @Override
    public void run() {
        // The Bundle holds just the one param, and the event goes out through the analytics object
        // of the bridge's activity.
        Bundle params = new Bundle();
        params.putString(paramName, paramValue);
        bridge.activity.firebaseAnalytics.logEvent(eventName, params);
    }
}
