package app.fakecall.bridge;

import java.io.File;
import java.io.FilenameFilter;

// Accepts any file whose name ends in "_recordvoice.3gp".
public final class RecordingFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        // Case-sensitive suffix test; dir is not consulted.
        return name.endsWith("_recordvoice.3gp");
    }
}
