package app.fakecall.bridge;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends a level_up event with the item's name and the level.
 */
public final class LevelUpEventTask implements Runnable {
    public final WebAppInterface bridge;
    public final String itemName;
    public final long level;

    public LevelUpEventTask(WebAppInterface bridge, String itemName, long level) {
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
