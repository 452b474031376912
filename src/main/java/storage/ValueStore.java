package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One text value kept under its key in the app's preferences.
 */
public class ValueStore {
    public final SharedPreferences prefs;
    public final String key;

    public ValueStore(Context context, String key) {
        this.prefs = context.getSharedPreferences("values", Context.MODE_PRIVATE);
        this.key = key;
    }

    public void put(String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String get() {
        return prefs.getString(key, "");
    }
}
