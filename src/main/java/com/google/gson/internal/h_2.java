package com.google.gson.internal;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first.
 */
public final class h_2 implements Comparator<File> {
    public h_2(int kind) {
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
