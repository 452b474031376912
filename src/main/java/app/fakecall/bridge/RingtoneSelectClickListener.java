/*
 * Handles clicks on the ringtone selection screen, with the action code fixed at construction
 * choosing the result. Code 0 closes the screen. Code 1 opens an audio picker. Any other value
 * clears the stored contact's ringtone URL, shows a toast naming the default ringtone as set, and
 * closes.
 */
package app.fakecall.bridge;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.zenrevia.R;
import com.zenrevia.SelectRingtoneActivity;
import com.alsanix.Contact;

public final class RingtoneSelectClickListener implements View.OnClickListener {
    public final int action;
    public final SelectRingtoneActivity activity;

    public RingtoneSelectClickListener(SelectRingtoneActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.activity.finish();
                return;
            case 1: {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                Intent chooser = Intent.createChooser(intent, "");
                // The picked audio comes back to the activity's result handling under request code
                // 1. The chooser is given an empty title.
                this.activity.startActivityForResult(chooser, 1);
                return;
            }
            default: {
                SelectRingtoneActivity a = this.activity;
                Activity ctx = a.context;
                String key = a.storageKey;
                Contact c = Contact.load(a, key);
                // With no stored contact, nothing is saved, yet the success toast still shows and
                // the screen still closes.
                if (c != null) {
                    c.ringtoneUrl = "";
                    Contact.save(a, c, key);
                }

                String defaultLabel = a.getResources().getString(R.string.default_str);
                String ringtoneSet = a.getResources().getString(R.string.ringtone_was_successfully_set);
                CharSequence msg = defaultLabel + " " + ringtoneSet + ".";
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                ctx.finish();
            }
        }
    }
}
