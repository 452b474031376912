/*
 * Handles clicks on the voice selection screen by the action code given at construction. Code 0
 * finishes the screen, and code 1 opens an audio picker whose result returns under request code 1.
 * Any other value empties the stored contact's voiceUrl and finishes without a toast.
 */
package app.fakecall.bridge;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.zenrevia.SelectVoiceActivity;
import com.alsanix.Contact;

public final class VoiceSelectClickListener implements View.OnClickListener {
    public final int action;
    public final SelectVoiceActivity activity;

    public VoiceSelectClickListener(SelectVoiceActivity activity, int action) {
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
                this.activity.startActivityForResult(chooser, 1);
                return;
            }
            default: {
                SelectVoiceActivity a = this.activity;
                String key = a.storageKey;
                Contact c = Contact.load(a, key);
                // A missing contact leaves storage untouched, and the screen closes either way.
                if (c != null) {
                    c.voiceUrl = "";
                    Contact.save(a, c, key);
                }
                a.context.finish();
            }
        }
    }
}
