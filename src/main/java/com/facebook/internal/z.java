package com.facebook.internal;

import app.ads.FileQueue;

import java.io.File;
import java.io.FileFilter;

/**
 * File filters of the event queue: kinds 4 and 5 take queued ".event" files, 6 the legacy log files;
 * kind 1 the "aqs." session markers.
 */
public final class z implements FileFilter {
    public final int kind;

    public z(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        if (kind == 1) {
            return file.getName().startsWith("aqs.");
        }
        if (kind == 6) {
            return file.isFile() && FileQueue.QUEUE_FILE_PATTERN.matcher(file.getName()).matches();
        }
        return file.isFile() && file.getName().endsWith(".event");
    }
}
