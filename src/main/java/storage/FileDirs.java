package storage;

import android.content.Context;

public class FileDirs {
    /** The app's private folder for the pictures it keeps. */
    public static java.io.File getDirectory(Context context) {
        return context.getFilesDir();
    }
}
