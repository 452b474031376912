package x0;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Reads an image's EXIF tags through android.media.ExifInterface.
 */
public class ExifReader {
    public final ExifInterface exif;
    /** ExifInterface gives values already in the platform's order. */
    public final ByteOrder byteOrder = ByteOrder.nativeOrder();

    public ExifReader(InputStream in) throws IOException {
        this.exif = new ExifInterface(in);
    }

    /** The tag, or null when the image lacks it. */
    public ExifTag getAttribute(String name) {
        String value = exif.getAttribute(name);
        return value != null ? new ExifTag(value) : null;
    }
}
