package base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's counted launches in its preferences.
 */
public class LaunchCounter {
    private static final String PREFS = "launch_counter";
    private static final String COUNT = "count";

    public final Context context;

    public LaunchCounter(Context context) {
        this.context = context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void increment() {
        prefs(context).edit().putInt(COUNT, getCount(context) + 1).apply();
    }

    public static int getCount(Context context) {
        return prefs(context).getInt(COUNT, 0);
    }
}
