/*
 * Lets the user pick or take a photo, crop it, save the crop as a public JPEG and record its URI
 * as a contact's picture. onCreate reads the contact id, then either requests the permissions
 * missing for the running Android version or calls launchPicker, and onRequestPermissionsResult
 * calls launchPicker after a grant. Results come back to onActivityResult in two rounds: code 100
 * from the chooser sends the image to CropActivity, and code 101 from the cropper saves the file
 * and updates the contact. contactId and cameraUri carry state between these calls.
 */
package com.zenrevia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import ads.AdsInitializer;

import java.io.File;
import java.io.FileOutputStream;

import app.fakecall.bridge.WebAppInterface;

public class BrowsePictureActivity extends Activity {
    /**
     * Key under which the contact is loaded, saved and handed back to the caller; onCreate always
     * replaces this initial value.
     */
    public String contactId = "0";

    /**
     * Content URI of the temp file given to the camera app as its output. onActivityResult falls
     * back to it when the result intent has no data URI, which can happen after a capture to
     * EXTRA_OUTPUT, while a gallery pick that returns a URI takes precedence.
     */
    public android.net.Uri cameraUri = null;

    public final void launchPicker() {
        // Gallery Intent
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");

        // Camera Intent
        java.util.List<Intent> cameraIntents = new java.util.ArrayList<>();
        // The camera option is offered only when the device has a camera and CAMERA is granted;
        // otherwise the chooser shows only gallery sources.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) &&
                checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                // The empty file in the cache directory is the capture target, and getUriForFile
                // throws if no FileProvider with the authority built from the package name covers
                // that directory.
                java.io.File photoFile = java.io.File.createTempFile("camera_photo", ".jpg", getCacheDir());
                cameraUri = androidx.core.content.FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraUri);
                cameraIntents.add(captureIntent);
            } catch (java.io.IOException ex) {
                // A failed temp file drops only the camera option, and the chooser still opens for
                // the gallery.
                Log.e("BrowsePicture", "Failed to create temp file for camera", ex);
            }
        }

        // Chooser
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Select or take a photo");
        // EXTRA_INITIAL_INTENTS adds the camera intent to the gallery targets, and an empty array
        // leaves only the gallery.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Intent[0]));
        // Request code 100 sends the result to the first branch of onActivityResult.
        startActivityForResult(chooserIntent, 100);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful pick goes on to cropping and returns here, while a cancelled pick reaches
        // the check at the end of the method and finishes the activity.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            android.net.Uri uri = null;
            if (data != null && data.getData() != null) {
                uri = data.getData();
            } else if (cameraUri != null) {
                uri = cameraUri;
            }

            if (uri != null) {
                // Launch cropper
                Intent intent = new Intent(this, CropActivity.class);
                // The URI is passed as a string under image_uri, and the reply to request 101 is
                // read from the crop_path extra.
                intent.putExtra("image_uri", uri.toString());
                startActivityForResult(intent, 101); // Use different request code
                return;
            }
        } else if (requestCode == 101) {
            // Every outcome of request 101 other than a saved image with a non-null crop_path ends
            // in finish() without a result.
            if (resultCode == RESULT_OK && data != null) {
                String filePath = data.getStringExtra("crop_path");
                if (filePath != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    String uriString = null;
                    // On Android 10 and later the image goes through MediaStore into
                    // Pictures/<package>; on older versions it is written straight to a folder
                    // named after the package at the root of external storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String relativeLocation = "Pictures/" + getPackageName();
                        android.content.ContentValues contentValues = new android.content.ContentValues();
                        contentValues.put(MediaStore.MediaColumns.TITLE, "CroppedImage");
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "temp.jpg");
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
                        // IS_PENDING set to 1 hides the new row from other apps until the bytes
                        // are written, and the update below clears it.
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
                        android.content.ContentResolver resolver = getContentResolver();
                        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        if (imageUri != null) {
                            // try-with-resources closes the stream before the row is renamed and
                            // published. On IOException the partly written row is deleted and the
                            // activity closes.
                            try (java.io.OutputStream fos = resolver.openOutputStream(imageUri)) {
                                if (bitmap != null && fos != null) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                }
                            } catch (java.io.IOException e) {
                                e.printStackTrace();
                                resolver.delete(imageUri, null, null);
                                finish();
                                return;
                            }
                            // The temporary name temp.jpg is replaced by the row id, so row 42
                            // becomes 42.jpg, which keeps names distinct across saves.
                            long id = ContentUris.parseId(imageUri);
                            String displayName = id + ".jpg";
                            android.content.ContentValues updateValues = new android.content.ContentValues();
                            updateValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                            updateValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                            resolver.update(imageUri, updateValues, null, null);
                            uriString = imageUri.toString();
                        } else {
                            Log.e("MediaStore", "Failed to insert image into MediaStore");
                        }
                    } else {
                        // The folder is created on first use, and the file name is the current
                        // time in milliseconds followed by .jpg.
                        File rootPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName());
                        if (!rootPath.exists()) rootPath.mkdirs();
                        String fileName = System.currentTimeMillis() + ".jpg";
                        File file = new File(rootPath, fileName);
                        try {
                            String fileUri;
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                // The file URI is set only after compress and flush succeed, so an
                                // IOException leaves uriString null and the check below finishes
                                // the activity.
                                fileUri = "file://" + file.getAbsolutePath();
                            }
                            uriString = fileUri;
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (uriString == null) {
                        finish();
                        return;
                    }

                    // When load yields null, a new contact is built around the URI; otherwise only
                    // pictureUrl changes. In both cases the record is saved under contactId.
                    com.alsanix.Contact contact = com.alsanix.Contact.load(this, contactId);
                    if (contact == null) {
                        contact = new com.alsanix.Contact(contactId, uriString);
                    } else {
                        contact.pictureUrl = uriString;
                    }
                    com.alsanix.Contact.save(this, contact, contactId);

                    // The caller gets back the contact id under CONTACT_STORAGE_KEY, not the image
                    // URI.
                    Intent result = new Intent();
                    result.putExtra("CONTACT_STORAGE_KEY", contactId);
                    setResult(RESULT_OK, result);
                    super.finish();
                    return;
                }
            }
            finish();
            return;
        }
        // A cancelled or failed pick closes the activity without a result.
        if (requestCode == 100 && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsInitializer.initialize(this);
        Intent intent = getIntent();

        // Get contact id to store picture url
        contactId = intent.getStringExtra(WebAppInterface.ITEM_ID);
        if (contactId == null || contactId.isEmpty()) contactId = "0"; // default to 0 if empty

        // Android 13 and later ask for READ_MEDIA_IMAGES, Android 10 to 12 for
        // READ_EXTERNAL_STORAGE, and older versions also for WRITE_EXTERNAL_STORAGE, which the
        // older save path needs. Each list includes CAMERA, and if anything is missing the request
        // is made and launchPicker waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, 1);
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                return;
            }
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                return;
            }
        }

        launchPicker();
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the media or storage permission, decides the outcome. A denied
        // CAMERA still launches the picker, and launchPicker then leaves out the camera option.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission", "Permission Granted!");
                launchPicker();
            } else {
                Log.e("Permission", "Permission Denied.");
                // When no rationale should be shown, a dialog points the user to settings;
                // otherwise a toast explains what is needed. Neither branch launches the picker.
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!shouldShowRequestPermissionRationale) {
                    // Ask the user to enable the permission in the app settings
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission Required");
                    builder.setMessage("This feature requires permission. Please enable it in settings.");
                    builder.setPositiveButton("Go to Settings", new dialogs.SettingsDialogListener(BrowsePictureActivity.this));
                    builder.setNegativeButton("Cancel", new dialogs.CancelDialogListener());
                    builder.show();
                } else {
                    Toast toast = Toast.makeText(BrowsePictureActivity.this, "Permission denied! This feature requires access to continue.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
                    toast.show();
                }
            }
        }
    }
}
