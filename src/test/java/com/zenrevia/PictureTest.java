/*
 * Tests the picture path from MainActivity through BrowsePictureActivity and CropActivity back to
 * the caller's contact, the picker's handling of a denied permission, and CropActivity's EXIF
 * rotation, crop-rectangle drags and dark theme. Results move between screens by hand: each
 * started-for-result intent is read from a shadow and its result fed back with receiveResult, in
 * the order the screens would return.
 */
package com.zenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alsanix.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.fakecall.bridge.WebAppInterface;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The default size is 400 by 300.
     */
    private Uri imageFile(byte[] bytes) throws Exception {
        return imageFile(bytes, 400, 300);
    }

    /**
     * Each call writes the same picked.jpg in the cache, so a later call overwrites the file an
     * earlier URI points to.
     */
    private Uri imageFile(byte[] bytes, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Bytes given are written as they are; with null a width by height bitmap is
            // compressed as JPEG instead.
            if (bytes != null) out.write(bytes);
            else Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private CropActivity crop(Uri image) {
        // The cropper takes the image as the string form of the URI under "image_uri".
        Intent intent = new Intent(app, CropActivity.class).putExtra("image_uri", image.toString());
        return Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
    }

    @Test
    public void pickedImageIsCroppedSavedAndBecomesTheCallersPicture() throws Exception {
        // Both permissions and the camera feature are granted so the picker can offer the camera
        // along with the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((WebAppInterface) shadowOf(main.webView).getJavascriptInterface("android")).addPicture("3");
        ShadowActivity.IntentForResult browse = shadowOf(main).getNextStartedActivityForResult();
        // addPicture("3") starts the picker for a result with request code 5.
        assertEquals(5, browse.requestCode);

        BrowsePictureActivity picker = Robolectric.buildActivity(BrowsePictureActivity.class, browse.intent).setup().get();
        // The picker starts its chooser with request code 100.
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(100, chooser.requestCode);
        // The chooser's first initial intent is the camera capture, whose output URI comes from
        // the app's file provider.
        Intent camera = ((Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        assertEquals("com.zenrevia.fileprovider", ((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getAuthority());

        // Returning a picked file starts the cropper for a result with request code 101.
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(imageFile(null)));
        ShadowActivity.IntentForResult cropRequest = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(101, cropRequest.requestCode);

        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, cropRequest.intent).setup().visible().get();
        assertTrue(cropper.cropSizeText.getText().toString().startsWith("Crop size: "));
        // Pressing done writes the crop to a file and returns its path as crop_path.
        cropper.findViewById(R.id.done_button).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertTrue(new File(cropped.getStringExtra("crop_path")).length() > 0);

        // Feeding the crop back makes the picker return the key "3" and store the picture for
        // contact 3.
        shadowOf(picker).receiveResult(cropRequest.intent, Activity.RESULT_OK, cropped);
        assertEquals("3", shadowOf(picker).getResultIntent().getStringExtra("CONTACT_STORAGE_KEY"));
        // The stored picture is a media store URI, not the crop file's path.
        String picture = Contact.load(app, "3").pictureUrl;
        assertTrue(picture.startsWith("content://media/"));

        shadowOf(main).receiveResult(browse.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Given the picker's result, MainActivity tells the page which contact's picture was
        // saved.
        assertEquals("onPictureSaved(\"3\")", shadowOf(main.webView).getLastEvaluatedJavascript());
        ((WebAppInterface) shadowOf(main.webView).getJavascriptInterface("android")).listImagesInAppFolder();
        // The listing holds just the saved picture; the JSON text escapes each / as \/, so the
        // expected string does the same.
        assertEquals("javascript:onImagesListed([\"" + picture.replace("/", "\\/") + "\"])", shadowOf(main.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void deniedPermissionShowsTheSettingsDialogOrAToast() {
        // Built with no intent and no permission granted, the picker asks for permission on
        // creation.
        BrowsePictureActivity picker = Robolectric.buildActivity(BrowsePictureActivity.class).setup().get();
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // While no rationale is due, a denial opens a dialog whose positive button leads to the
        // app's details settings.
        picker.onRequestPermissionsResult(1, asked, denied);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the click left on the main looper before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(picker).getNextStartedActivity().getAction());

        // Once a rationale should be shown, a denial gives a toast instead of the dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true);
        picker.onRequestPermissionsResult(1, asked, denied);
        assertEquals("Permission denied! This feature requires access to continue.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exifOrientationRotatesTheImage() throws Exception {
        byte[] jpegWithOrientation6 = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
                'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xD9};
        CropActivity activity = crop(imageFile(jpegWithOrientation6));
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // For the file made from these bytes a 40 by 20 bitmap comes back 20 by 40, its sides
        // swapped.
        Bitmap turned = activity.applyExifRotation(imageFile(jpegWithOrientation6), wide);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // For a plain encoded bitmap the same bitmap object is returned unchanged.
        assertEquals(wide, activity.applyExifRotation(imageFile(null), wide));
    }

    @Test
    public void cropRectMovesAndStaysSquareInsideTheImage() throws Exception {
        CropActivity activity = crop(imageFile(null));
        CropView view = activity.cropView;
        float left = view.cropRect.left;
        float side = view.cropRect.width();
        // A drag that starts at the centre moves the rectangle by the 10 pixels dragged and keeps
        // its side.
        touch(view, MotionEvent.ACTION_DOWN, view.cropRect.centerX(), view.cropRect.centerY());
        touch(view, MotionEvent.ACTION_MOVE, view.cropRect.centerX() + 10, view.cropRect.centerY());
        assertEquals(left + 10, view.cropRect.left, 0.01);
        assertEquals(side, view.cropRect.width(), 0.01);

        // The up event ends the move before a new gesture grabs the bottom-right corner.
        touch(view, MotionEvent.ACTION_UP, 0, 0);
        touch(view, MotionEvent.ACTION_DOWN, view.cropRect.right, view.cropRect.bottom);
        touch(view, MotionEvent.ACTION_MOVE, view.cropRect.right + 10000, view.cropRect.bottom + 10000);
        // Dragging the corner far past the image still leaves the rectangle square and inside the
        // image rectangle.
        assertEquals(view.cropRect.width(), view.cropRect.height(), 0.01);
        assertTrue(view.cropRect.right <= view.imageRect.right && view.cropRect.bottom <= view.imageRect.bottom);
    }

    @Test
    public void edgeHandlesStopAtTheMinimumSizeAndSmallImagesStartInside() throws Exception {
        CropView view = crop(imageFile(null, 1000, 1000)).cropView;
        float bottom = view.cropRect.bottom;
        // Dragging the top edge far down keeps the bottom fixed and stops at getMinCropSize.
        touch(view, MotionEvent.ACTION_DOWN, view.cropRect.centerX(), view.cropRect.top);
        touch(view, MotionEvent.ACTION_MOVE, view.cropRect.centerX(), view.cropRect.top + 10000);
        assertEquals(bottom, view.cropRect.bottom, 0.01);
        assertEquals(view.getMinCropSize(), view.cropRect.height(), 0.01);

        touch(view, MotionEvent.ACTION_UP, 0, 0);
        float right = view.cropRect.right;
        // Dragging the left edge far right keeps the right side fixed and stops at the same
        // minimum width.
        touch(view, MotionEvent.ACTION_DOWN, view.cropRect.left, view.cropRect.centerY());
        touch(view, MotionEvent.ACTION_MOVE, view.cropRect.left + 10000, view.cropRect.centerY());
        assertEquals(right, view.cropRect.right, 0.01);
        assertEquals(view.getMinCropSize(), view.cropRect.width(), 0.01);

        // For a 200 by 150 image the starting rectangle fits inside the image height.
        CropView small = crop(imageFile(null, 200, 150)).cropView;
        assertTrue(small.cropRect.height() <= small.imageRect.height());
    }

    @Test
    public void darkModeDarkensTheCropScreen() throws Exception {
        // commit writes the dark-mode choice at once, before the crop screen reads it on creation.
        app.getSharedPreferences("com.zenrevia", 0).edit().putString("dark_mode_pref", "dark").commit();
        CropActivity activity = crop(imageFile(null));
        // In dark mode the root background is #1a1a1a.
        assertEquals(Color.parseColor("#1a1a1a"), ((ColorDrawable) activity.findViewById(R.id.crop_root).getBackground()).getColor());
        assertNotNull(activity.findViewById(R.id.cancel_button).getBackground());
        // Cancel finishes the crop screen.
        activity.findViewById(R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a single-pointer event whose down and event times are both now and passes it straight
     * to onTouchEvent, so the view gets it without dispatch through its parents.
     */
    private static void touch(CropView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
