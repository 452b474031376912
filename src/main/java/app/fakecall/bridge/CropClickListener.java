/*
 * Handles the crop screen's buttons, with action selecting the behavior. Actions 0 and 1 close the
 * screen without a result. Any other value cuts the selected rectangle from CropActivity's
 * original bitmap and shrinks it if it is wider than 512 pixels. It then writes the crop as a
 * timestamped JPEG in the app's external files directory and returns the path to the caller with
 * RESULT_OK. A write failure is logged and shown as a centered toast, and the screen stays open.
 */
package app.fakecall.bridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zenrevia.CropActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CropClickListener implements View.OnClickListener {
    public final int action;
    public final CropActivity activity;

    public CropClickListener(CropActivity cropActivity, int action) {
        this.action = action;
        this.activity = cropActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CropActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.finish();
                break;
            default:
                try {
                    // The rectangle is in bitmap pixel coordinates, so it can index originalBitmap
                    // directly.
                    Rect cropRect = activity.cropView.getCropRectInBitmap();
                    Bitmap bitmap = Bitmap.createBitmap(activity.originalBitmap, cropRect.left, cropRect.top,
                            cropRect.width(), cropRect.height());
                    // Crops up to 512 pixels wide are saved at their own size.
                    if (bitmap.getWidth() > 512) {
                        // Halve very large crops step by step before the final scale to 512x512
                        while (bitmap.getWidth() > 1024) {
                            Bitmap halved = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2,
                                    bitmap.getHeight() / 2, true);
                            // Each intermediate bitmap is recycled once its smaller copy exists,
                            // so only one large copy is held at a time.
                            bitmap.recycle();
                            bitmap = halved;
                        }
                        // Example: a 3000-pixel-wide crop halves to 1500, then to 750, and stops
                        // because 750 is not over 1024; it is then scaled to 512x512. The output
                        // is always square, whatever the crop's aspect ratio.
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 512, 512, true);
                        bitmap.recycle();
                        bitmap = scaled;
                    }
                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    File file = new File(activity.getExternalFilesDir(null), "CROP_" + timestamp + ".jpg");
                    FileOutputStream fileStream = new FileOutputStream(file);
                    OutputStream outputStream = new BufferedOutputStream(fileStream);
                    // JPEG quality is 85 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                    // Closing the buffered stream flushes its data to the file before the path is
                    // returned.
                    outputStream.close();
                    fileStream.close();
                    bitmap.recycle();
                    Intent intent = new Intent();
                    intent.putExtra("crop_path", file.getAbsolutePath());
                    // The caller reads the file path from the "crop_path" extra.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } catch (IOException e) {
                    Log.e("CropActivity", "Failed to save crop", e);
                    Toast toast = Toast.makeText(activity, "Failed to save crop", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
        }
    }
}
