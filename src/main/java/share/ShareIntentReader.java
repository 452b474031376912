package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Reads the image that another app shared to this one (ACTION_SEND).
 */
public class ShareIntentReader {
    public final Activity activity;

    public ShareIntentReader(Activity activity) {
        this.activity = activity;
    }

    /** The shared image's URI, or null when the screen was not opened by an image share. */
    @SuppressWarnings("deprecation")
    public Uri getUri() {
        Intent intent = activity.getIntent();
        String type = intent.getType();
        if (!Intent.ACTION_SEND.equals(intent.getAction()) || type == null || !type.startsWith("image/")) return null;
        return intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
