package jobs;

import android.app.Activity;
import android.content.Intent;

import com.services.RingtonePlayingService;

/**
 * Starts the ringing: the given ringtone, or the default one when the URL is empty.
 */
public class PlayRingtoneJob implements Runnable {
    public final Activity activity;
    public final String url;

    public PlayRingtoneJob(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, RingtonePlayingService.class);
        if (url != null && !url.isEmpty()) intent.putExtra("ringtoneUri", url);
        activity.startService(intent);
    }
}
