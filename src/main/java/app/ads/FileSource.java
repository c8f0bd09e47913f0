package app.ads;

import android.content.Context;

import app.store.ReasonIOException;
import app.store.ResourceHandle;
import app.store.StoreHandle;

import com.solriren.roomsort.MainActivity;

import java.io.File;

public final class FileSource implements ResourceHandle {
    public final Context context;
    public final File file;
    public final boolean enabled;
    public volatile StoreHandle currentStream;
    public volatile boolean closed;

    public FileSource(MainActivity activity, AtomicFileStore store, File file2) {
        Context applicationContext = activity.getApplicationContext();
        // Falls back to the activity only when getApplicationContext returns null.
        this.context = applicationContext != null ? applicationContext : activity;
        this.file = file2;
        this.enabled = true;
    }

    public final void close() {
        this.closed = true;
        // The stream is read once into a local because it may be swapped concurrently.
        StoreHandle stream = this.currentStream;
        if (stream != null) {
            stream.closed = true;
        }
    }

    public final void checkNotClosed() throws ReasonIOException {
        if (this.closed) {
            throw new ReasonIOException("source_closed");
        }
    }

    /**
     * Fails with source_closed when closed or when there is no stream, and with source_changed
     * when the stream's key differs from responseUrl.
     */
    public final StoreHandle requireStream(String responseUrl) throws ReasonIOException {
        checkNotClosed();
        StoreHandle s = this.currentStream;
        if (s == null) {
            throw new ReasonIOException("source_closed");
        } else if (s.key.equals(responseUrl)) {
            return s;
        } else {
            throw new ReasonIOException("source_changed");
        }
    }
}
