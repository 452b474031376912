package base;

import android.app.Activity;
import android.app.AlertDialog;

import com.zenrevia.R;

import util.ReviewPrompter;

/**
 * Asks the user to rate the app once it has been launched often enough.
 */
public class RatingPrompt {
    public final Activity activity;

    public RatingPrompt(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the prompt from the minLaunches-th counted launch on; "rate" hands on to the in-app
     * review.
     */
    public void show(int minLaunches) {
        if (LaunchCounter.getCount(activity) < minLaunches) return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, (dialog, which) -> new ReviewPrompter(activity).init())
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
