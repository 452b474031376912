/*
 * Locates the app's own storage: getBasePath gives the folder for files the app writes, and
 * getImagesInAppFolder lists the pictures kept under the package's folder as URIs, querying the
 * media store from API 29 and listing a plain directory before that.
 */
package storage;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class FileStorage {
    /** The folder of the app's own files: crops and recordings. */
    public static String getBasePath(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files folder is used instead.
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * The pictures saved in the app's folder: Pictures/<package> through the media store from API
     * 29, <external storage>/<package> before.
     */
    public static ArrayList<Uri> getImagesInAppFolder(Context context, String packageName) {
        ArrayList<Uri> images = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.MediaColumns._ID};
            String selection = MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?";
            // The trailing % lets LIKE match any relative path that begins with the folder, so
            // pictures in its subfolders are listed too.
            String[] args = {"Pictures/" + packageName + "%"};
            try (Cursor cursor = context.getContentResolver().query(collection, projection, selection, args, null)) {
                // A null cursor ends the loop at once and the method returns an empty list.
                while (cursor != null && cursor.moveToNext()) {
                    // Column 0 is the only projected column, the row ID, appended to the
                    // collection URI.
                    images.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
                }
            }
        } else {
            // listFiles returns null when the folder is missing or is not a directory, which the
            // check below turns into an empty list.
            File[] files = new File(Environment.getExternalStorageDirectory(), packageName).listFiles();
            if (files != null) {
                for (File file : files) images.add(Uri.fromFile(file));
            }
        }
        return images;
    }
}
