package base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The visit counter: countVisit() counts a visit, getCountText() gives the count as text,
 * lastCount keeps the last count read.
 */
public final class VisitCounter {
    public final SharedPreferences prefs;
    public int lastCount;

    public VisitCounter(Context context) {
        this.prefs = context.getSharedPreferences("visit_counter", Context.MODE_PRIVATE);
    }

    public void countVisit() {
        prefs.edit().putInt("visits", prefs.getInt("visits", 0) + 1).apply();
    }

    public String getCountText() {
        return String.valueOf(prefs.getInt("visits", 0));
    }
}
