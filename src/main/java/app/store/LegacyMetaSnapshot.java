/*
 * Records the lstat of the three slots of an AtomicFile-style set (base, .bak, .new) at open,
 * hashes their sizes, inodes and extra stat fields into a token, and picks the slot a reader would
 * use. Each read checks before and after copying that no slot has changed since open. The first
 * change found sets stale, and from then on every verify or read fails with source_changed.
 */
package app.store;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * The legacy game-meta AtomicFile (base, .bak, .new) as seen when opened. The token is the
 * SHA-256 of every slot's stat fingerprint; any later change to a slot reports source_changed.
 */
public final class LegacyMetaSnapshot {
    public final File[] files;
    public final StructStat[] stats;
    public final String token;
    public final int effectiveSource;
    public volatile boolean stale;
    public volatile boolean closed;

    private LegacyMetaSnapshot(File[] files, StructStat[] stats, String token, int effectiveSource) {
        this.files = files;
        this.stats = stats;
        this.token = token;
        this.effectiveSource = effectiveSource;
    }

    public static LegacyMetaSnapshot open(File base) throws PayloadReasonException {
        File[] files = {base, new File(base.getPath() + ".bak"), new File(base.getPath() + ".new")};
        StructStat[] stats = new StructStat[files.length];
        // The path comes first, so equal stats at different paths give different tokens; an absent
        // slot adds only its index, such as "|2".
        StringBuilder fingerprint = new StringBuilder(base.getAbsolutePath());
        for (int slot = 0; slot < files.length; slot++) {
            stats[slot] = stat(files[slot]);
            fingerprint.append('|').append(slot);
            if (stats[slot] != null) {
                fingerprint.append(':').append(stats[slot].st_size).append(':').append(stats[slot].st_ino);
                FileStatUtil.appendStatFingerprint(fingerprint, stats[slot]);
            }
        }
        // android.util.AtomicFile restores a .bak over the base file before reading.
        int effective = stats[1] != null ? 1 : stats[0] != null ? 0 : -1;
        String token = ObjectStore.sha256Hex(fingerprint.toString().getBytes(StandardCharsets.UTF_8));
        return new LegacyMetaSnapshot(files, stats, token, effective);
    }

    private static StructStat stat(File file) throws PayloadReasonException {
        StructStat stat;
        try {
            // lstat does not follow symlinks, so a link in any slot fails the regular-file check
            // below with invalid_path.
            stat = Os.lstat(file.getPath());
        } catch (ErrnoException e) {
            // A missing file is a normal state for a slot and maps to null; any other errno
            // becomes a reason code.
            if (e.errno == OsConstants.ENOENT) return null;
            if (e.errno == OsConstants.EACCES || e.errno == OsConstants.EPERM) throw new PayloadReasonException("permission_denied");
            throw new PayloadReasonException("io_error");
        }
        if (!OsConstants.S_ISREG(stat.st_mode)) throw new PayloadReasonException("invalid_path");
        return stat;
    }

    public long sizeOf(int slot) {
        // -1 marks a slot that was absent at open, even if a file appears there later.
        return stats[slot] == null ? -1L : stats[slot].st_size;
    }

    /** Fails with source_closed after close and source_changed once any slot differs from open. */
    public void verify() throws PayloadReasonException {
        if (closed) throw new PayloadReasonException("source_closed");
        if (stale) throw new PayloadReasonException("source_changed");
        for (int slot = 0; slot < files.length; slot++) {
            StructStat now = stat(files[slot]);
            StructStat then = stats[slot];
            if (now == null && then == null) continue;
            if (now == null || then == null || now.st_size != then.st_size || now.st_ino != then.st_ino
                    || !FileStatUtil.sameStatFingerprint(now, then)) {
                stale = true;
                throw new PayloadReasonException("source_changed");
            }
        }
    }

    public byte[] read(int slot, int count, long offset) throws PayloadReasonException {
        if (closed) throw new PayloadReasonException("source_closed");
        long size = sizeOf(slot);
        if (size < 0L) throw new PayloadReasonException("source_absent");
        // Written as a subtraction so offset plus count can't overflow; with size 100 and offset
        // 90, count may be at most 10.
        if (offset > size || count > size - offset) throw new PayloadReasonException("invalid_range");
        // Checked before reading, and again after it, to catch a change made while the bytes were
        // copied.
        verify();
        byte[] data = new byte[count];
        try (RandomAccessFile input = new RandomAccessFile(files[slot], "r")) {
            input.seek(offset);
            input.readFully(data);
        } catch (FileNotFoundException e) {
            throw new PayloadReasonException("source_changed");
        } catch (IOException e) {
            throw new PayloadReasonException("io_error");
        }
        verify();
        return data;
    }
}
