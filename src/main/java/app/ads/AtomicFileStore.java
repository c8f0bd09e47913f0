/*
 * Reads and writes one file for WebView JavaScript through AtomicFile, returning strings and
 * booleans instead of throwing. Every instance synchronizes on the same static LOCK. Any instance
 * whose absolute file is in the shared lockedPaths set refuses both operations. Writes are
 * size-checked, fsynced, committed and then read back to confirm the stored bytes.
 */
package app.ads;

import android.util.AtomicFile;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

public final class AtomicFileStore {
    /**
     * Static, so concurrent reads and writes through different instances, even for different
     * files, are serialized together.
     */
    public static final Object LOCK = new Object();
    public final AtomicFile atomicFile;
    public static final HashSet lockedPaths = new HashSet();
    public final File file;

    public AtomicFileStore(File file) {
        // An absolute path keeps lockedPaths lookups consistent when instances are built from
        // relative and absolute forms of the same file.
        File absoluteFile = file.getAbsoluteFile();
        this.file = absoluteFile;
        this.atomicFile = new AtomicFile(absoluteFile);
    }

    @JavascriptInterface
    public String read() {
        synchronized (LOCK) {
            // A locked path reads as "", the same result as a failed read. Only a missing file
            // yields null.
            if (lockedPaths.contains(file)) {
                return "";
            }
            try {
                return new String(atomicFile.readFully(), StandardCharsets.UTF_8);
            } catch (FileNotFoundException e) {
                // null means the file truly does not exist. A not-found error while the base file
                // exists falls through to the failure log and "".
                if (!atomicFile.getBaseFile().exists()) {
                    return null;
                }
            } catch (IOException e) {
            }
            Log.w("RoomSort", "RS_SAVE native_read_failed");
            return "";
        }
    }

    @JavascriptInterface
    public boolean write(String data) {
        // The char count is a cheap first bound. The byte count is checked after encoding because
        // UTF-8 can grow text: 2,000,000 three-byte chars pass the first test but make 6,000,000
        // bytes and are rejected.
        if (data == null || data.isEmpty() || data.length() > 5242880) {
            return false;
        }
        byte[] byteArray = data.getBytes(StandardCharsets.UTF_8);
        if (byteArray.length > 5242880) {
            return false;
        }
        synchronized (LOCK) {
            if (lockedPaths.contains(file)) {
                return false;
            }
            FileOutputStream failedStream = null;
            try {
                FileOutputStream stream = atomicFile.startWrite();
                try {
                    stream.write(byteArray);
                    // The bytes are forced to disk before finishWrite commits them, so the commit
                    // cannot point at unsynced data.
                    stream.getFD().sync();
                    atomicFile.finishWrite(stream);
                } catch (IOException e) {
                    // only a write that was started but not finished is rolled back
                    failedStream = stream;
                    throw e;
                }
                // After the commit, the file is read back. The call returns true only if the
                // stored bytes match exactly, and a mismatch ends in the failure log.
                if (Arrays.equals(byteArray, atomicFile.readFully())) {
                    return true;
                }
            } catch (IOException e) {
                if (failedStream != null) {
                    atomicFile.failWrite(failedStream);
                }
            }
            Log.w("RoomSort", "RS_SAVE native_write_failed");
            return false;
        }
    }
}
