// Stand-in for Google Play's in-app review: no store here, so the review flow is never granted
// and nothing is shown.
package util;

import android.app.Activity;
import android.util.Log;

public class ReviewPrompter {
    public final Activity activity;

    public ReviewPrompter(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        Log.d("ReviewPrompter", "in-app review is not available");
    }
}
