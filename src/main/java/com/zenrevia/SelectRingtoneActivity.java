/*
 * Lets the user pick audio as a contact's ringtone. onCreate reads the storage key from the
 * launching intent and wires three buttons to RingtoneSelectClickListener. onActivityResult, on
 * request code 1 with RESULT_OK, saves the returned URI into the Contact stored under that key,
 * shows a toast with the audio's title and closes the screen.
 */
package com.zenrevia;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alsanix.Contact;

import infrastructure.firebase.FirebaseAnalyticsActivity;

import app.fakecall.bridge.RingtoneSelectClickListener;

public class SelectRingtoneActivity extends FirebaseAnalyticsActivity {

    public final SelectRingtoneActivity activity = this;
    public final SelectRingtoneActivity context = this;
    public String storageKey = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ringtone);

        Intent receivedIntent = getIntent();
        // getStringExtra gives null when the extra is absent, replacing the empty default; this
        // key then selects which stored Contact is loaded and saved.
        storageKey = receivedIntent.getStringExtra("storageKey");

        ImageButton ringtoneSelectExitButton = findViewById(R.id.exitButton);
        ringtoneSelectExitButton.setOnClickListener(new RingtoneSelectClickListener(activity, 0));

        Button ringtoneSelectAddButton = findViewById(R.id.addSpeakButton);
        ringtoneSelectAddButton.setOnClickListener(new RingtoneSelectClickListener(activity, 1));

        Button ringtoneSelectRemoveButton = findViewById(R.id.removeSpeakButton);
        ringtoneSelectRemoveButton.setOnClickListener(new RingtoneSelectClickListener(activity, 2));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uriData = data.getData();

                String ringtoneUri = uriData.toString();

                String storageKey = this.storageKey;
                Contact contact = Contact.load(this, this.storageKey);
                // Without a stored Contact nothing is saved, yet the toast still shows and the
                // activity still finishes.
                if (contact != null) {
                    contact.ringtoneUrl = ringtoneUri;
                    Contact.save(this, contact, storageKey);
                }

                // The chosen audio's title is shown in the confirmation message
                String fileName = "";
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                try {
                    metaRetriever.setDataSource(context, uriData);
                    fileName = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                } catch (Exception ignored) {
                } finally {
                    // Release failures are caught on their own so they cannot skip the toast
                    // below.
                    try { metaRetriever.release(); } catch (Exception ignored) { }
                    // Being in finally, the toast appears even when setDataSource throws, with
                    // fileName still empty; a missing title makes extractMetadata return null,
                    // which the concatenation prints as null.
                    Toast.makeText(context, "'" + fileName + "' " + getResources().getString(R.string.ringtone_was_successfully_set) + ".", Toast.LENGTH_SHORT).show();
                }

                this.finish();
            }
        }
    }
}
