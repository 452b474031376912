package dispatch;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.fakecall.bridge.WebAppInterface;

/**
 * Sends a select_content event with the item's id, name and content type.
 */
public class SelectContentTask implements Runnable {
    public final WebAppInterface bridge;
    public final String id;
    public final String itemName;
    public final String contentType;

    public SelectContentTask(WebAppInterface bridge, String id, String itemName, String contentType) {
        this.bridge = bridge;
        this.id = id;
        this.itemName = itemName;
        this.contentType = contentType;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        bridge.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
