/*
 * Lets the user pick audio as a contact's voice. onCreate keeps the add button disabled until the
 * audio read permission for the running Android version is granted, requesting it with code 1 when
 * missing. onRequestPermissionsResult enables the button on a grant, or on a denial shows either a
 * Settings dialog or a toast. onActivityResult, on code 1 with RESULT_OK, stores the chosen URI as
 * voiceUrl in the Contact saved under the intent's storage key and closes.
 */
package com.zenrevia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsanix.Contact;

import dialogs.SettingsDialogListener;
import dialogs.CancelDialogListener;

import infrastructure.firebase.FirebaseAnalyticsActivity;

import app.fakecall.bridge.VoiceSelectClickListener;

public class SelectVoiceActivity extends FirebaseAnalyticsActivity {

    public final SelectVoiceActivity activity = this;
    public final SelectVoiceActivity context = this;
    public String storageKey = "";
    /**
     * Kept as a field because the permission callback changes its enabled state after onCreate has
     * returned.
     */
    public Button addButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_voice);

        Intent receivedIntent = getIntent();
        storageKey = receivedIntent.getStringExtra("storageKey");

        // Exit button
        ImageButton voiceSelectExitButton = findViewById(R.id.exitButton);
        voiceSelectExitButton.setOnClickListener(new VoiceSelectClickListener(activity, 0));

        addButton = findViewById(R.id.addSpeakButton);

        // Disable the button initially
        addButton.setEnabled(false);

        // Check OS version and request the correct permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                addButton.setEnabled(true);
            } else {
                // Request code 1 is also used for the picker result, but the two answers arrive
                // through different callbacks, so they do not clash.
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 1);
            }
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                addButton.setEnabled(true);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }

        // The listener is attached even while the button is disabled; a disabled button delivers
        // no clicks, so the add action waits for the grant.
        addButton.setOnClickListener(new VoiceSelectClickListener(activity, 1));

        Button voiceSelectRemoveButton = findViewById(R.id.removeSpeakButton);
        voiceSelectRemoveButton.setOnClickListener(new VoiceSelectClickListener(activity, 2));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uriData = data.getData();
                String voiceUri = uriData.toString();

                String storageKey = this.storageKey;
                Contact contact = Contact.load(this, storageKey);
                // Without a stored Contact nothing is saved, but the activity still finishes.
                if (contact != null) {
                    contact.voiceUrl = voiceUri;
                    Contact.save(this, contact, storageKey);
                }
                this.finish();
            }
        }
    }

    /**
     * Only request code 1 is handled; any other code stops after the superclass call.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // Check if permission was granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission", "Permission Granted!");
                addButton.setEnabled(true);
            } else {
                // An empty grantResults array also reaches this branch and is treated as a denial.
                Log.e("Permission", "Permission Denied.");
                addButton.setEnabled(false);

                // Must name the same permission onCreate requested, since the rationale check
                // below is made per permission.
                String requestedPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_AUDIO
                        : Manifest.permission.READ_EXTERNAL_STORAGE;

                // Check if the user permanently denied it ("Don't ask again")
                if (!shouldShowRequestPermissionRationale(requestedPermission)) {
                    // The user likely selected "Don't ask again". Show a dialog directing them to Settings.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission Required");
                    builder.setMessage("This feature requires permission. Please enable it in settings.");
                    builder.setPositiveButton("Go to Settings", new SettingsDialogListener(this));
                    builder.setNegativeButton("Cancel", new CancelDialogListener());
                    builder.show();

                } else {
                    // The user just denied it this time. You can show a toast message.
                    Toast toast = Toast.makeText(this, "Permission denied! This feature requires access to continue.", Toast.LENGTH_LONG);
                    // Moves the toast from its default bottom position to the top, 100 pixels
                    // down.
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
                    toast.show();
                }
            }
        }
    }


}
