package app.ads;

import android.content.Context;

import app.store.LegacyMetaSnapshot;
import app.store.ReasonIOException;
import app.store.ResourceHandle;

import com.solriren.roomsort.MainActivity;

import java.io.File;

public final class FileSource implements ResourceHandle {
    public final Context context;
    public final File file;
    public final boolean identityAvailable;
    public volatile LegacyMetaSnapshot snapshot;
    public volatile boolean closed;

    public FileSource(MainActivity activity, AtomicFileStore store, File file2) {
        Context applicationContext = activity.getApplicationContext();
        // Falls back to the activity only when getApplicationContext returns null.
        this.context = applicationContext != null ? applicationContext : activity;
        this.file = file2;
        this.identityAvailable = true;
    }

    public final void close() {
        this.closed = true;
        // The snapshot is read once into a local because it may be swapped concurrently.
        LegacyMetaSnapshot stream = this.snapshot;
        if (stream != null) {
            stream.closed = true;
        }
    }

    public final void ensureOpen() throws ReasonIOException {
        if (this.closed) {
            throw new ReasonIOException("source_closed");
        }
    }

    /**
     * Fails with source_closed when closed or when there is no stream, and with source_changed
     * when the snapshot's token differs from token.
     */
    public final LegacyMetaSnapshot open(String token) throws ReasonIOException {
        ensureOpen();
        LegacyMetaSnapshot s = this.snapshot;
        if (s == null) {
            throw new ReasonIOException("source_closed");
        } else if (s.token.equals(token)) {
            return s;
        } else {
            throw new ReasonIOException("source_changed");
        }
    }
}
