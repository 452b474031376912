package com.google.android.gms.internal.ads;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.fakecall.bridge.WebAppInterface;

/**
 * Sends a level_up event with the item's name and the level.
 */
public final class h1_2 implements Runnable {
    public final WebAppInterface bridge;
    public final String itemName;
    public final long level;

    public h1_2(WebAppInterface bridge, String itemName, long level, int kind) {
        this.bridge = bridge;
        this.itemName = itemName;
        this.level = level;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putLong(FirebaseAnalytics.Param.LEVEL, level);
        bridge.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
    }
}
