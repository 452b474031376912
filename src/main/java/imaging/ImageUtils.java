package imaging;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageUtils {
    /** The decoded image, or null when it can't be read. */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("ImageUtils", "Could not read " + uri, e);
            return null;
        }
    }

    public static void saveBitmap(Bitmap bitmap, File dir, String fileName) {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e("ImageUtils", "Could not save " + fileName, e);
        }
    }

    /**
     * The file path of a plain path or file URI; for a content URI the file the media store names,
     * else the URI itself.
     */
    public static String getPath(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (Exception e) {
            Log.w("ImageUtils", "No file path for " + uri, e);
        }
        return uri.toString();
    }
}
