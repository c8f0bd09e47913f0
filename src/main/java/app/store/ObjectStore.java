/*
 * Keeps payloads in an objects directory, each named by the SHA-256 of its bytes, and keeps one
 * manifest file that is replaced only by compare-and-set against the digest of the current
 * manifest. putPayload writes and verifies a payload and records its size in verifiedSizes.
 * compareAndSetManifest accepts only digests recorded there whose file size is unchanged, then
 * publishes the manifest, syncs it and reads it back. collectGarbageStep walks a persisted list of
 * object names in bounded steps: it first pins referenced resources, then deletes unreferenced
 * snapshots, and saves its position in a checksummed cursor file. readPayload, putPayload,
 * compareAndSetManifest and collectGarbageStep hold the static LOCK, and all files are written
 * through AtomicFile.
 */
package app.store;

import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;

import androidx.core.util.AtomicFile;

import app.ads.BitStringReader;
import app.crashlytics.session.ReportTask;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/** Content-addressed payload store with an atomically published manifest. */
public final class ObjectStore {
    /**
     * Used with matches(), so it accepts only a whole string of exactly 64 lowercase hex digits;
     * uppercase digests are rejected.
     */
    public static final Pattern SHA256_PATTERN = Pattern.compile("[0-9a-f]{64}");
    /**
     * Static, so every ObjectStore in the process serializes on the same monitor, even stores with
     * different roots.
     */
    public static final Object LOCK = new Object();
    /**
     * Exact byte prefix of a progress snapshot. hasManifestHeader and hasProgressMetaHeader
     * compare raw bytes against it, so different spacing or key order does not match.
     */
    public static final byte[] manifestHeader = "{\"moduleId\":\"progress.meta\",\"schemaVersion\":1,\"requiredCapabilities\":[\"roomsort-meta-v1\""
            .getBytes(StandardCharsets.UTF_8);
    public final File root;
    public final File objectsDir;
    public final File manifestFile;
    public final File pinsDir;
    /**
     * Maps a digest to the file size recorded by a successful verifyPayload. compareAndSetManifest
     * accepts a retained digest only if it is here and the file still has this size. Entries are
     * dropped on any failed read, re-verification or size change.
     */
    public final HashMap<String, Integer> verifiedSizes = new HashMap<>();
    /**
     * Snapshot digests to retry deleting in later GC steps, kept in insertion order and capped at
     * 512 entries. A digest that does not fit sets overflowed instead.
     */
    public final LinkedHashSet<String> pruneCandidates = new LinkedHashSet<>();
    public final int maxPayloadBytes;
    public final int maxManifestBytes;
    /**
     * One-shot flags: the parent of root and root itself are each fsynced once per instance, so
     * newly created directory entries are durable.
     */
    public boolean parentSynced;
    public boolean rootSynced;
    public boolean writeFailed;
    /**
     * Manifest that was current before this instance's last publish attempt. GC treats its digests
     * as still referenced, and GC does nothing until this is set.
     */
    public byte[] previousManifest;
    /**
     * In-memory copy of the persisted GC run: the run id (also the 32-byte header of
     * progress-gc.list), the phase (0 pin pass, 1 retire pass, 2 finished), the byte cursor into
     * the list and the list length recorded when it was built.
     */
    public String gcRunId;
    public int gcPhase;
    public long gcCursor;
    public long gcListSize;
    /**
     * Set when a name could not be queued because pruneCandidates was full; phase 2 then forces a
     * new list walk.
     */
    public boolean overflowed;
    public boolean manifestReadbackOk;
    /**
     * Set after the first GC step of this instance has restored or rebuilt the persisted GC state.
     */
    public boolean gcInitialized;

    /**
     * Rejects a filesystem root (one with no parent) and a trailing . or .. name, because the
     * root's parent is fsynced and the root is created with mkdir. Limits are 8 MiB (8388608
     * bytes) per payload and 1 MiB per manifest.
     */
    public ObjectStore(File root) {
        this.root = root.getAbsoluteFile();
        if (this.root.getParentFile() == null || ".".equals(this.root.getName()) || "..".equals(this.root.getName()))
            throw new IllegalArgumentException("Invalid store root");
        objectsDir = new File(this.root, "objects");
        manifestFile = new File(this.root, "manifest.json");
        pinsDir = new File(this.root, "progress-resource-pins");
        maxPayloadBytes = 8 * 1024 * 1024;
        maxManifestBytes = 1024 * 1024;
    }

    /** Reads a payload and verifies its SHA-256 digest. */
    public final byte[] readPayload(String sha256) throws IOException {
        // Checked before taking the lock, so the file name is always 64 hex digits and has no path
        // separators.
        requireSha256(sha256);
        synchronized (LOCK) {
            File objectFile = new File(objectsDir, sha256);
            try {
                StructStat objectStat = statPayload(objectFile);
                // statPayload returns null when root or objects is missing as well as when the
                // file is; all three report payload_missing.
                if (objectStat == null) throw storeError("payload_missing", "Missing payload");
                byte[] bytes = readBounded(objectFile, objectStat, maxPayloadBytes, "Payload");
                if (!sha256.equals(sha256Hex(bytes)))
                    throw storeError("payload_hash_mismatch", "Payload hash mismatch");
                return bytes;
            } catch (IOException e) {
                // Any failure, including a hash mismatch, forgets the cached size, so a later
                // compare-and-set cannot count this payload until it is verified again.
                verifiedSizes.remove(sha256);
                throw e;
            }
        }
    }

    /** Stores a payload under its SHA-256 digest and verifies the published file. */
    public final BitStringReader putPayload(byte[] bytes, boolean retainAsSnapshot) throws IOException {
        checkedSize(maxPayloadBytes, bytes.length, "Payload");
        // Copied before hashing so that a caller changing its array afterwards cannot make the
        // written bytes differ from the digest.
        bytes = bytes.clone();
        String sha256 = sha256Hex(bytes);
        synchronized (LOCK) {
            // Dropped first so that a failure anywhere below leaves the digest unverified.
            verifiedSizes.remove(sha256);
            File objectFile = new File(objectsDir, sha256);
            // Order matters. Root is created, then its parent is synced so root's entry is
            // durable; objects is created, then root is synced so the objects entry is durable.
            ensureDirectory(root);
            ensureParentSynced();
            ensureDirectory(objectsDir);
            if (!rootSynced) {
                fsyncDirectory(root);
                rootSynced = true;
            }
            // Every 64-hex run in the new bytes that names an existing object with the progress
            // header gets a pin, so objects this payload refers to are protected before the
            // payload appears.
            pinReferenced(bytes);
            // An existing object is not rewritten. It is still verified below, so a corrupt file
            // with this name fails with payload_hash_mismatch instead of being accepted.
            if (statPayload(objectFile) == null) {
                AtomicFile out = atomicFileFor(objectFile);
                out.finishWrite(writeAndSync(out, bytes));
                // After finishWrite the .new candidate must be gone; if one is still present, the
                // rename did not happen.
                requireUnpublished(objectFile);
            }
            BitStringReader payload = verifyPayload(objectFile, sha256);
            // A raw resource (progress header plus a JSON object under value) stored as a
            // non-snapshot is pinned, so retireObject keeps it. A snapshot with the header is
            // queued for pruning instead.
            if (!retainAsSnapshot && isJsonObjectPayload(bytes)) pinResource(sha256);
            if (retainAsSnapshot && hasManifestHeader(bytes)) {
                if (pruneCandidates.size() < 512) pruneCandidates.add(sha256);
                else overflowed = true;
            }
            return payload;
        }
    }

    /** Reads the current manifest, or null when none exists. */
    public final byte[] readManifest() throws IOException {
        byte[] manifest = null;
        // Takes no lock itself; callers in this class hold LOCK. A missing root yields null, a
        // non-directory root throws, and a leftover manifest.json.bak throws invalid_path.
        if (isCanonicalDir(root)) {
            rejectLegacyBackup(manifestFile);
            StructStat manifestStat = statRegularFile(manifestFile);
            if (manifestStat != null) {
                manifest = readBounded(manifestFile, manifestStat, maxManifestBytes, "Manifest");
                // Checks only that the manifest is non-empty and valid UTF-8, not its JSON
                // structure.
                validateManifest(manifest);
            }
        }
        return manifest;
    }

    /** Publishes a manifest if the current one matches the expected digest and every retained payload is verified. */
    public final String compareAndSetManifest(String expectedSha256, byte[] rawManifest, ArrayList<String> retainedDigests)
            throws IOException {
        // Argument checks run before the lock. A null expected digest means no manifest may exist
        // yet.
        if (expectedSha256 != null) requireSha256(expectedSha256);
        checkedSize(maxManifestBytes, rawManifest.length, "Manifest");
        rawManifest = rawManifest.clone();
        validateManifest(rawManifest);
        // Copied so that the digests checked under the lock are the same ones validated here.
        ArrayList<String> checked = new ArrayList<>(retainedDigests);
        for (String sha256 : checked) {
            requireSha256(sha256);
        }
        synchronized (LOCK) {
            // writeFailed is cleared only by PayloadBridge's readManifest op. After a failed publish
            // the manifest on disk is uncertain, so compare-and-set is refused and GC stops until then.
            if (writeFailed) throw new ReconciliationRequiredException(null);
            byte[] current = readManifest();
            String currentSha256 = current != null ? sha256Hex(current) : null;
            // Example: an expected null while a manifest exists, or the digest of an older
            // manifest, both throw ManifestConflictException before anything is written.
            if (!Objects.equals(expectedSha256, currentSha256))
                throw new ManifestConflictException("Manifest compare-and-set conflict");
            for (String sha256 : checked) {
                Integer verifiedSize = verifiedSizes.get(sha256);
                if (verifiedSize == null)
                    throw storeError("payload_unverified", "Manifest references an unverified payload");
                StructStat payloadStat = statPayload(new File(objectsDir, sha256));
                // A size change drops the cached entry, so the caller must verify the payload
                // again before retrying.
                if (payloadStat == null || payloadStat.st_size != verifiedSize) {
                    verifiedSizes.remove(sha256);
                    if (payloadStat == null)
                        throw storeError("payload_missing", "Manifest references a missing payload");
                    throw storeError("invalid_size", "Verified payload length changed");
                }
            }
            String newSha256 = sha256Hex(rawManifest);
            ensureDirectory(root);
            ensureParentSynced();
            AtomicFile out = atomicFileFor(manifestFile);
            // A failure while writing the candidate leaves the manifest untouched, so it
            // propagates as is and does not set writeFailed.
            FileOutputStream fd = writeAndSync(out, rawManifest);
            try {
                // From the rename on, the manifest on disk may be either the old or the new one,
                // so every failure below sets writeFailed and is wrapped in
                // ReconciliationRequiredException.
                out.finishWrite(fd);
                requireUnpublished(manifestFile);
                // Root is synced so the renamed manifest entry is durable before it is read back.
                fsyncDirectory(root);
                byte[] readBack;
                try {
                    readBack = readManifest();
                } catch (IOException | RuntimeException e) {
                    throw new CodedIOException("readback_failed",
                            "Cannot read back published manifest", e);
                }
                // Byte-for-byte comparison. A null readBack, meaning the manifest vanished, also
                // fails.
                if (!Arrays.equals(rawManifest, readBack))
                    throw storeError("readback_failed", "Manifest readback differs");
                manifestReadbackOk = true;
                // The replaced manifest stays a GC reference, so payloads named only by it are not
                // deleted by the next GC steps.
                previousManifest = current;
                return newSha256;
            } catch (IOException | RuntimeException e) {
                // Also recorded on failure, because the old manifest may still be the one on disk.
                previousManifest = current;
                writeFailed = true;
                throw new ReconciliationRequiredException(e);
            }
        }
    }

    /** Performs one bounded incremental garbage-collection step. */
    public final boolean collectGarbageStep() throws IOException {
        synchronized (LOCK) {
            // Returns false, meaning no work, until this instance has published a manifest, after
            // a failed publish, when objects is missing, or while a manifest.json.new candidate
            // exists.
            if (previousManifest == null || writeFailed || !isCanonicalDir(objectsDir)
                    || lstatOrNull(candidateFile(manifestFile)) != null) return false;
            byte[] manifest = readManifest();
            if (manifest == null) return false;
            // On the first step per instance, GC resumes from the cursor file if it validates;
            // otherwise the list is rebuilt at phase 0. A resumed run that had finished (phase 2)
            // is rebuilt at phase 1, skipping the pin pass.
            if (!gcInitialized) {
                boolean canResume = restoreGcState();
                if (!canResume || gcPhase == 2) rebuildGcList(canResume);
                gcInitialized = true;
            }
            // Digests named by either the current or the replaced manifest are not deleted in this
            // step.
            HashSet<String> references = new HashSet<>(parseHashes(manifest));
            references.addAll(parseHashes(previousManifest));
            // Each call's budget is 32 entries or 1 MiB of object bytes, whichever is reached
            // first; the caller repeats while true is returned.
            int steps = 0;
            long bytes = 0;
            if (gcPhase != 0) {
                // Retry prune candidates collected by earlier passes.
                Iterator<String> candidates = pruneCandidates.iterator();
                while (candidates.hasNext() && steps < 32 && bytes < 1024 * 1024) {
                    String sha256 = candidates.next();
                    // Referenced candidates stay queued and use no step budget. Past this check
                    // retireObject cannot return false, so every other candidate reached is
                    // removed from the queue, whether or not its file is deleted.
                    if (references.contains(sha256)) continue;
                    StructStat objectStat = statRegularFile(new File(objectsDir, sha256));
                    // The size is counted before any deletion, so the byte budget reflects the
                    // file just examined.
                    if (objectStat != null) bytes += objectStat.st_size;
                    if (retireObject(sha256, references)) candidates.remove();
                    steps++;
                }
                if (gcPhase == 2) {
                    // In phase 2 the call reports more work only while candidates remain. If the
                    // queue overflowed, some names were dropped, so once the queue has room again
                    // the list is rebuilt and walked again from phase 1.
                    if (candidates.hasNext()) return true;
                    if (!overflowed || pruneCandidates.size() >= 512) return false;
                    rebuildGcList(true);
                    overflowed = false;
                }
            }
            // The queue used up the budget: report more work and leave the list walk for the next
            // call.
            if (steps == 32 || bytes >= 1024 * 1024) return true;
            long offset = gcCursor;
            boolean valid;
            try (RandomAccessFile list = new RandomAccessFile(new File(root, "progress-gc.list"), "r")) {
                // A list whose length differs from the recorded size is treated as invalid and
                // rebuilt.
                valid = list.length() == gcListSize;
                if (valid) {
                    list.seek(gcCursor);
                    // Each entry is 69 bytes: a kind byte, 64 hex digits and a CRC32. The cursor
                    // moves in whole entries starting from offset 32.
                    byte[] entry = new byte[69];
                    while (steps < 32 && bytes < 1024 * 1024 && offset < list.length()) {
                        list.readFully(entry);
                        String sha256 = decodeObjectName(entry);
                        // A bad kind byte, bad digits or a CRC mismatch marks the whole list
                        // invalid.
                        if (sha256 == null) {
                            valid = false;
                            break;
                        }
                        File objectFile = new File(objectsDir, sha256);
                        StructStat objectStat = statRegularFile(objectFile);
                        // Phase 0 reads every listed object, including .new and .bak names, pins
                        // the header objects each one references, and counts each read's length
                        // toward the byte budget.
                        if (objectStat != null && gcPhase == 0) {
                            byte[] payload = readBounded(objectFile, objectStat, maxPayloadBytes, "Payload");
                            pinReferenced(payload);
                            bytes += payload.length;
                        } else if (objectStat != null && sha256.length() == 64) {
                            bytes += objectStat.st_size;
                            if (!retireObject(sha256, references)) {
                                if (pruneCandidates.size() < 512) pruneCandidates.add(sha256);
                                else overflowed = true;
                            }
                        }
                        offset += entry.length;
                        steps++;
                    }
                }
            }
            if (!valid) {
                // A rebuild restarts at phase 0 and counts as progress.
                rebuildGcList(false);
                return true;
            }
            // Example with three entries: the list is 32 + 3*69 = 239 bytes. Finishing phase 0 at
            // 239 moves to phase 1 at offset 32; finishing phase 1 at 239 stores phase 2 at 239,
            // and the call returns false.
            if (offset == gcListSize) {
                if (gcPhase == 0) writeGcCursor(1, 32);
                else writeGcCursor(2, offset);
            } else writeGcCursor(gcPhase, offset);
            return gcPhase != 2;
        }
    }

    /**
     * Hashes the file as read from disk, not the caller's bytes, and records the size only after
     * the hash matches. The parent, root and objects directories are synced first so the entry
     * being verified is durable.
     */
    public final BitStringReader verifyPayload(File objectFile, String sha256) throws IOException {
        verifiedSizes.remove(sha256);
        StructStat objectStat = statPayload(objectFile);
        if (objectStat == null) throw storeError("payload_missing", "Missing payload");
        int size = checkedSize(maxPayloadBytes, objectStat.st_size, "Payload");
        ensureParentSynced();
        if (!rootSynced) {
            fsyncDirectory(root);
            rootSynced = true;
        }
        fsyncDirectory(objectsDir);
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is unavailable", e);
        }
        try (FileInputStream input = new FileInputStream(objectFile)) {
            // The buffer is at most 8192 bytes and at least 1, so a zero-length payload still gets
            // a valid array and the loop reads nothing.
            byte[] chunk = new byte[Math.min(8192, Math.max(1, size))];
            for (int remaining = size; remaining > 0; ) {
                int read = input.read(chunk, 0, Math.min(chunk.length, remaining));
                if (read < 0) throw storeError("invalid_size", "Truncated payload");
                messageDigest.update(chunk, 0, read);
                remaining -= read;
            }
            // Exactly size bytes are hashed; a file that grew since the stat fails rather than
            // having only a prefix hashed.
            if (input.read() != -1) throw storeError("invalid_size", "Payload length changed");
        }
        if (!sha256.equals(toHex(messageDigest.digest()))) {
            throw storeError("payload_hash_mismatch", "Payload hash mismatch");
        }
        verifiedSizes.put(sha256, size);
        return new BitStringReader(sha256, size);
    }

    public final void ensureParentSynced() throws IOException {
        if (!parentSynced) {
            fsyncDirectory(root.getParentFile());
            parentSynced = true;
        }
    }

    /**
     * Creates only the last path component, with mode 0700. An existing non-directory at the path
     * makes isCanonicalDir throw.
     */
    public static void ensureDirectory(File directory) throws IOException {
        if (isCanonicalDir(directory)) return;
        try {
            Os.mkdir(directory.getPath(), 0700);
        } catch (ErrnoException e) {
            throw new IOException("Cannot create canonical directory", e);
        }
    }

    /**
     * Uses lstat, so a symlink in place of the object fails as a non-regular file; a .bak sibling
     * also throws.
     */
    public final StructStat statPayload(File objectFile) throws IOException {
        if (!isCanonicalDir(root) || !isCanonicalDir(objectsDir)) return null;
        rejectLegacyBackup(objectFile);
        return statRegularFile(objectFile);
    }

    /**
     * Returns false only when the digest is referenced, meaning it should be retried later.
     * Otherwise returns true, deleting the file only when it starts with the progress header, has
     * no .new or .bak sibling, parses as a JSON object whose value is an object, and hashes to its
     * name. Pinned objects and all other files are kept.
     */
    public final boolean retireObject(String sha256, HashSet<String> references) throws IOException {
        if (references.contains(sha256)) return false;
        if (isCanonicalDir(pinsDir) && statRegularFile(new File(pinsDir, sha256)) != null) return true;
        File objectFile = new File(objectsDir, sha256);
        if (hasProgressMetaHeader(objectFile) && lstatOrNull(candidateFile(objectFile)) == null
                && lstatOrNull(new File(objectFile.getPath() + ".bak")) == null) {
            byte[] payload = readBounded(objectFile, statRegularFile(objectFile), maxPayloadBytes, "Payload");
            if (isJsonObjectPayload(payload) && sha256.equals(sha256Hex(payload))) {
                if (!objectFile.delete()) throw storeError("io_error", "Cannot retire snapshot");
                verifiedSizes.remove(sha256);
            }
        }
        return true;
    }

    /** Checks whether a regular file starts with the progress metadata header. */
    public static boolean hasProgressMetaHeader(File file) throws IOException {
        // Reads only the header-length prefix; a file shorter than the header returns false
        // without being opened.
        StructStat fileStat = statRegularFile(file);
        if (fileStat == null || fileStat.st_size < manifestHeader.length) return false;
        byte[] header = new byte[manifestHeader.length];
        try (DataInputStream input = new DataInputStream(new FileInputStream(file))) {
            input.readFully(header);
        }
        return Arrays.equals(header, manifestHeader);
    }

    public static boolean hasManifestHeader(byte[] bytes) {
        // Requires strictly more bytes than the header and a final '}', so the header alone is
        // rejected.
        if (bytes.length <= manifestHeader.length || bytes[bytes.length - 1] != '}') return false;
        for (int i = 0; i < manifestHeader.length; i++) if (bytes[i] != manifestHeader[i]) return false;
        return true;
    }

    public static boolean isJsonObjectPayload(byte[] bytes) {
        if (!hasManifestHeader(bytes)) return false;
        try {
            // get throws JSONException when value is absent, which also yields false.
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8)).get("value") instanceof JSONObject;
        } catch (JSONException ignored) {
            return false;
        }
    }

    public final boolean restoreGcState() throws IOException {
        File listFile = new File(root, "progress-gc.list");
        File cursorFile = new File(root, "progress-gc.cursor");
        StructStat listStat = statRegularFile(listFile);
        StructStat cursorStat = statRegularFile(cursorFile);
        // The list must hold a 32-byte run id plus whole 69-byte entries, the cursor file must be
        // at most 160 bytes, and no .new candidate of either file may exist.
        if (listStat == null || cursorStat == null || listStat.st_size < 32
                || (listStat.st_size - 32) % 69 != 0 || cursorStat.st_size > 160
                || lstatOrNull(candidateFile(cursorFile)) != null
                || lstatOrNull(candidateFile(listFile)) != null) return false;
        byte[] runBytes = new byte[32];
        try (DataInputStream input = new DataInputStream(new FileInputStream(listFile))) {
            input.readFully(runBytes);
        }
        // The cursor format is runId phase cursor listSize checksum, separated by single spaces,
        // where checksum is the SHA-256 hex of the first four fields joined by spaces.
        String[] fields = new String(readBounded(cursorFile, cursorStat, 160, "GC cursor"),
                StandardCharsets.US_ASCII).split(" ");
        // The run id must match the list header, so a cursor from another run is rejected, and the
        // recorded list size must equal the current one. An 18-digit cursor always fits in a long.
        if (fields.length != 5 || !fields[0].equals(new String(runBytes, StandardCharsets.US_ASCII))
                || !fields[0].matches("[a-f0-9]{32}") || !fields[1].matches("[012]")
                || !fields[2].matches("[0-9]{1,18}") || !fields[3].equals(Long.toString(listStat.st_size))) return false;
        String checksummed = fields[0] + " " + fields[1] + " " + fields[2] + " " + fields[3];
        if (!sha256Hex(checksummed.getBytes(StandardCharsets.US_ASCII)).equals(fields[4])) return false;
        gcListSize = listStat.st_size;
        gcCursor = Long.parseLong(fields[2]);
        // The cursor must sit on an entry boundary within the list; for example, 101 = 32 + 69 is
        // valid and 100 is not.
        if (gcCursor < 32 || gcCursor > listStat.st_size || (gcCursor - 32) % 69 != 0) return false;
        gcRunId = fields[0];
        gcPhase = Integer.parseInt(fields[1]);
        return true;
    }

    public final void writeGcCursor(int phase, long cursor) throws IOException {
        // Uses the same format that restoreGcState parses; the checksum lets a torn or edited
        // cursor be detected.
        String payload = gcRunId + " " + phase + " " + cursor + " " + gcListSize;
        byte[] cursorBytes = (payload + " " + sha256Hex(payload.getBytes(StandardCharsets.US_ASCII)))
                .getBytes(StandardCharsets.US_ASCII);
        File cursorFile = new File(root, "progress-gc.cursor");
        AtomicFile out = atomicFileFor(cursorFile);
        out.finishWrite(writeAndSync(out, cursorBytes));
        requireUnpublished(cursorFile);
        fsyncDirectory(root);
        // In-memory state is updated only after the file is published and root synced, so a failed
        // write keeps the old in-memory position.
        gcPhase = phase;
        gcCursor = cursor;
    }

    /**
     * phase2 true starts the new list at phase 1, skipping the pin pass. The cursor restarts at
     * 32, right after the run id.
     */
    public final void rebuildGcList(boolean phase2) throws IOException {
        File listFile = new File(root, "progress-gc.list");
        AtomicFile out = atomicFileFor(listFile);
        FileOutputStream fd = out.startWrite();
        // 32 lowercase hex characters, used as the list header and as the run id checked by
        // restoreGcState.
        String runId = UUID.randomUUID().toString().replace("-", "");
        try {
            BufferedOutputStream buffer = new BufferedOutputStream(fd);
            buffer.write(runId.getBytes(StandardCharsets.US_ASCII));
            // On API 26 and later the directory is streamed. UncheckedIOException carries entry
            // errors out of the lambda and is unwrapped back to the original IOException.
            if (Build.VERSION.SDK_INT >= 26) {
                try (java.util.stream.Stream<Path> names = Files.list(objectsDir.toPath())) {
                    names.forEach(path -> {
                        try {
                            writeGcEntry(buffer, path.getFileName().toString());
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    });
                } catch (UncheckedIOException e) {
                    throw e.getCause();
                }
            } else {
                String[] names = objectsDir.list();
                // A null from File.list means the directory could not be read.
                if (names == null) throw storeError("io_error", "Cannot list canonical objects");
                for (String sha256 : names) writeGcEntry(buffer, sha256);
            }
            buffer.flush();
            fd.getFD().sync();
        } catch (IOException | RuntimeException e) {
            out.failWrite(fd);
            throw e;
        }
        out.finishWrite(fd);
        requireUnpublished(listFile);
        fsyncDirectory(root);
        gcRunId = runId;
        // The size is taken from disk after publishing; writeGcCursor records it and
        // restoreGcState compares against it.
        gcListSize = statRegularFile(listFile).st_size;
        writeGcCursor(phase2 ? 1 : 0, 32);
    }

    /**
     * Encodes an object file name as 69 bytes: a kind byte (0 for a plain digest, 1 for .new, 2
     * for .bak), the 64 ASCII hex digits, and a big-endian CRC32 of the first 65 bytes. Any other
     * name, such as a digest with uppercase letters, aborts the rebuild with invalid_path.
     */
    public static void writeGcEntry(BufferedOutputStream output, String sha256)
            throws IOException {
        String suffix = sha256.endsWith(".new") || sha256.endsWith(".bak") ?
                sha256.substring(sha256.length() - 4) : "";
        sha256 = sha256.substring(0, sha256.length() - suffix.length());
        if (!SHA256_PATTERN.matcher(sha256).matches())
            throw storeError("invalid_path", "Unknown canonical object name");
        byte[] entry = new byte[1 + 64 + 4];
        entry[0] = suffix.isEmpty() ? 0 : suffix.equals(".new") ? (byte) 1 : (byte) 2;
        System.arraycopy(sha256.getBytes(StandardCharsets.US_ASCII), 0, entry, 1, 64);
        CRC32 crc = new CRC32();
        crc.update(entry, 0, 65);
        ByteBuffer.wrap(entry, 65, 4).putInt((int) crc.getValue());
        output.write(entry);
    }

    /**
     * Reverses writeGcEntry and returns null on a bad kind byte, non-hex digits or a CRC mismatch.
     * The suffix is appended back so phase 0 reaches .new and .bak files.
     */
    public static String decodeObjectName(byte[] entry) {
        String hex = new String(entry, 1, 64, StandardCharsets.US_ASCII);
        if (!SHA256_PATTERN.matcher(hex).matches() || entry[0] < 0 || entry[0] > 2) return null;
        CRC32 crc = new CRC32();
        crc.update(entry, 0, 65);
        if (ByteBuffer.wrap(entry, 65, 4).getInt() != (int) crc.getValue()) return null;
        return hex + (entry[0] == 0 ? "" : entry[0] == 1 ? ".new" : ".bak");
    }

    /**
     * hasProgressMetaHeader returns false for a missing object, so digests without a stored object
     * get no pin.
     */
    public final void pinReferenced(byte[] manifest) throws IOException {
        for (String sha256 : parseHashes(manifest)) {
            if (hasProgressMetaHeader(new File(objectsDir, sha256))) pinResource(sha256);
        }
    }

    /**
     * Scans raw bytes for maximal runs of exactly 64 lowercase hex characters, without parsing
     * JSON. Runs of 65 or more are discarded, and matched stops at 65 so it cannot overflow. Index
     * manifest.length feeds -1 to flush a run that ends the input.
     */
    public static Set<String> parseHashes(byte[] manifest) {
        HashSet<String> hashes = null;
        int matched = 0;
        char[] current = new char[64];
        for (int index = 0; index <= manifest.length; index++) {
            int c = index == manifest.length ? -1 : manifest[index] & 255;
            if (c == '\\' && index + 5 < manifest.length && manifest[index + 1] == 'u' && manifest[index + 2] == '0'
                    && manifest[index + 3] == '0') {
                int high = Character.digit((char) manifest[index + 4], 16);
                int low = Character.digit((char) manifest[index + 5], 16);
                if (high >= 0 && low >= 0) {
                    c = (high << 4) | low;
                    index += 5;
                }
            }
            // Uppercase hex and any non-ASCII byte end the run.
            if (c >= 'a' && c <= 'f' || c >= '0' && c <= '9') {
                if (matched < 64) current[matched] = (char) c;
                if (matched <= 64) matched++;
            } else {
                if (matched == 64) {
                    if (hashes == null) hashes = new HashSet<>();
                    hashes.add(new String(current));
                }
                matched = 0;
            }
        }
        return hashes != null ? hashes : Collections.emptySet();
    }

    /**
     * A pin is an empty file named by the digest. An existing non-regular entry throws, and both
     * directories are synced so the pin survives a crash.
     */
    public final void pinResource(String sha256) throws IOException {
        ensureDirectory(pinsDir);
        File pin = new File(pinsDir, sha256);
        if (statRegularFile(pin) == null && !pin.createNewFile())
            throw storeError("io_error", "Cannot protect raw resource");
        fsyncDirectory(pinsDir);
        fsyncDirectory(root);
    }

    /**
     * Uses lstat, so a symlink, even one pointing to a directory, throws invalid_path; only a
     * missing path returns false.
     */
    public static boolean isCanonicalDir(File file) throws IOException {
        StructStat stat = lstatOrNull(file);
        if (stat == null) return false;
        if (!OsConstants.S_ISDIR(stat.st_mode))
            throw storeError("invalid_path", "Invalid canonical directory");
        return true;
    }

    public static StructStat lstatOrNull(File path) throws IOException {
        try {
            return Os.lstat(path.getPath());
        } catch (ErrnoException e) {
            // Only ENOENT counts as absent. Other errors keep the ErrnoException as their cause so
            // that errorCode can classify them.
            if (e.errno == OsConstants.ENOENT) return null;
            throw new IOException("Cannot stat canonical store path", e);
        }
    }

    public static StructStat statRegularFile(File file) throws IOException {
        StructStat stat = lstatOrNull(file);
        if (stat != null && !OsConstants.S_ISREG(stat.st_mode))
            throw storeError("invalid_path", "Expected a regular canonical store file");
        return stat;
    }

    /**
     * Accepts 0 through maximum, so the cast to int is lossless.
     */
    public static int checkedSize(int maximum, long size, String label)
            throws CodedIOException {
        if (size < 0 || size > maximum)
            throw storeError("invalid_size", label + " exceeds byte limit");
        return (int) size;
    }

    public static CodedIOException storeError(String reason, String message) {
        return new CodedIOException(reason, message, null);
    }

    /**
     * Walks at most 16 causes. A disk-full or permission errno anywhere in that range wins;
     * otherwise the outermost CodedIOException reason is used, and the default is io_error.
     * Example: a CodedIOException readback_failed caused by an IOException caused by ENOSPC
     * returns disk_full.
     */
    public static String errorCode(Exception error) {
        String reason = "io_error";
        Throwable current = error;
        for (int guard = 0; current != null && guard < 16; guard++, current = current.getCause()) {
            if (current instanceof ErrnoException) {
                int errno = ((ErrnoException) current).errno;
                if (errno == OsConstants.ENOSPC || errno == OsConstants.EDQUOT) return "disk_full";
                if (errno == OsConstants.EACCES || errno == OsConstants.EPERM) return "permission_denied";
            }
            if ("io_error".equals(reason) && current instanceof CodedIOException)
                reason = ((CodedIOException) current).reason;
        }
        return reason;
    }

    public static byte[] readBounded(File file, StructStat stat, int maximum, String label)
            throws IOException {
        // The size is checked from the stat before allocation, so an oversized file allocates
        // nothing. The read must fill exactly that many bytes and then reach EOF.
        int size = checkedSize(maximum, stat.st_size, label);
        byte[] bytes = new byte[size];
        try (FileInputStream input = new FileInputStream(file)) {
            for (int offset = 0; offset < size; ) {
                int read = input.read(bytes, offset, size - offset);
                if (read < 0) throw storeError("invalid_size", label + " was truncated");
                offset += read;
            }
            if (input.read() != -1) throw storeError("invalid_size", label + " length changed");
        }
        return bytes;
    }

    /**
     * Writes and fsyncs the candidate but does not publish it; the caller must call finishWrite on
     * the returned stream. On failure the candidate is discarded, and any failWrite error is
     * attached as suppressed.
     */
    public static FileOutputStream writeAndSync(AtomicFile atomicFile, byte[] bytes) throws IOException {
        FileOutputStream fd = atomicFile.startWrite();
        try {
            fd.write(bytes);
            fd.getFD().sync();
            return fd;
        } catch (IOException | RuntimeException e) {
            try {
                atomicFile.failWrite(fd);
            } catch (RuntimeException suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
    }

    /**
     * Refuses a .bak sibling and any non-regular .new entry; a regular leftover .new does not
     * throw here.
     */
    public static AtomicFile atomicFileFor(File file) throws IOException {
        rejectLegacyBackup(file);
        statRegularFile(candidateFile(file));
        return new AtomicFile(file);
    }

    public static void rejectLegacyBackup(File file) throws IOException {
        if (lstatOrNull(new File(file.getPath() + ".bak")) != null)
            throw storeError("invalid_path", "Unexpected legacy atomic backup");
    }

    public static File candidateFile(File file) {
        return new File(file.getPath() + ".new");
    }

    /**
     * Called after finishWrite: a candidate that is still present means the rename did not happen,
     * and is reported as publish_failed.
     */
    public static void requireUnpublished(File file) throws IOException {
        if (lstatOrNull(candidateFile(file)) != null)
            throw storeError("publish_failed", "Atomic candidate was not published");
    }

    /**
     * O_NOFOLLOW plus fstat make this fail on a symlink or a non-directory. The descriptor is
     * closed in finally, even when fsync fails.
     */
    public static void fsyncDirectory(File directory) throws IOException {
        try {
            FileDescriptor fd = Os.open(directory.getPath(),
                    OsConstants.O_RDONLY | OsConstants.O_NOFOLLOW | ReportTask.getCloexecFlag(), 0);
            try {
                if (!OsConstants.S_ISDIR(Os.fstat(fd).st_mode))
                    throw storeError("invalid_path", "Expected a directory to sync");
                Os.fsync(fd);
            } finally {
                Os.close(fd);
            }
        } catch (ErrnoException e) {
            throw new IOException("Cannot sync canonical directory", e);
        }
    }

    public static void validateManifest(byte[] manifest) throws CodedIOException {
        if (manifest.length == 0) throw storeError("invalid_encoding", "Empty manifest");
        try {
            // newDecoder reports malformed input instead of replacing it, so invalid bytes throw
            // invalid_encoding.
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(manifest));
        } catch (CharacterCodingException e) {
            throw new CodedIOException("invalid_encoding", "Manifest is not valid UTF-8", e);
        }
    }

    public static String sha256Hex(byte[] bytes) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is unavailable", e);
        }
        return toHex(digest.digest(bytes));
    }

    public static void requireSha256(String value) {
        // Rejects null and anything other than 64 lowercase hex digits with
        // IllegalArgumentException, not with an IOException.
        if (value == null || !SHA256_PATTERN.matcher(value).matches()) {
            throw new IllegalArgumentException("Expected a lowercase SHA-256");
        }
    }

    /**
     * Emits two lowercase digits per byte, high nibble first; for example, 0x0f gives 0f and -1
     * gives ff.
     */
    public static String toHex(byte[] digest) {
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte value : digest) {
            int unsigned = value & 255;
            builder.append("0123456789abcdef".charAt(unsigned >>> 4));
            builder.append("0123456789abcdef".charAt(unsigned & 15));
        }
        return builder.toString();
    }

}
