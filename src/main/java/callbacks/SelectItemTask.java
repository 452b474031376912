package callbacks;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.fakecall.bridge.WebAppInterface;

/**
 * Sends a select_content event with the item's name and id.
 */
public class SelectItemTask implements Runnable {
    public final WebAppInterface bridge;
    public final String itemName;
    public final String itemId;

    public SelectItemTask(WebAppInterface bridge, String itemName, String itemId) {
        this.bridge = bridge;
        this.itemName = itemName;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bridge.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
