/*
 * Key extractor returning a File's last-modified time, which LogUploader uses to sort queued files
 * oldest first.
 */
package app.ads;

import java.util.function.ToLongFunction;

public final class FileModifiedTime implements ToLongFunction {
    public FileModifiedTime() {
    }

    @Override
    public final long applyAsLong(Object input) {
        return ((java.io.File) input).lastModified();
    }
}
