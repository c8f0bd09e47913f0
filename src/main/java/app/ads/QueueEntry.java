/*
 * Pairs a queued file with its decoded record and a content key computed once by
 * EventCodec.sha256Hex from the file's bytes.
 */
package app.ads;

import java.io.File;
import java.io.IOException;

public final class QueueEntry {
    public final boolean retained;
    public final BackgroundSource record;
    public final File file;
    public final String contentKey;

    public QueueEntry(File file, byte[] content, BackgroundSource record, boolean retained) throws IOException {
        this.file = file;
        this.contentKey = EventCodec.sha256Hex(content);
        this.record = record;
        this.retained = retained;
    }
}
