/*
 * Stores outgoing events as separate checksummed files in queueDirectory and reads records one at
 * a time from legacyDirectory. enqueue encodes an event, names the file after the SHA-256 of url
 * and event id, and writes a synced .new file that is then renamed to .event. A record holds
 * magic, version, length-prefixed UTF-8 strings and a parameter map, followed by a 64-character
 * hex SHA-256 of those bytes that decodeRecord checks. ackAll rereads each entry and checks its
 * hash, then deletes queue files or renames legacy files to .sent. Every read goes through
 * readFileBounded's size and directory checks.
 */
package app.ads;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileQueue {
    /**
     * Group 1 captures the name part that loadLegacyRecords passes as the key to
     * decodeLegacyPayload.
     */
    public static final Pattern QUEUE_FILE_PATTERN = Pattern.compile("_nlog_1_(\\w+\\.[a-f0-9]{32})(?:\\.[a-z0-9]+)?\\.(?:locked|dat)");
    /**
     * Every record starts with this magic and version pair; decodeRecord rejects any other pair as
     * an unknown schema.
     */
    private static final int RECORD_MAGIC = 1196577585;
    private static final int RECORD_VERSION = 1;

    public final File queueDirectory;
    public final File legacyDirectory;

    public boolean enabled = true;
    /**
     * Counts legacy files that could not be read or decoded; these are skipped, not removed.
     */
    public long failureCount;

    public FileQueue(File queueDirectory, File legacyDirectory) throws IOException {
        this.queueDirectory = queueDirectory;
        this.legacyDirectory = legacyDirectory;
        if (!queueDirectory.isDirectory() && !queueDirectory.mkdirs()) throw new IOException("queue_directory_unavailable");
    }

    /**
     * Returns true when a new file is written and false when identical bytes are already queued;
     * the same identity with different bytes throws.
     */
    public final boolean enqueue(BackgroundSource event) throws IOException {
        byte[] raw = encodeRecord(event);
        // The 16384-byte limit matches the bound ackAll uses when rereading entries that are not
        // retained.
        if (raw.length > 16384) throw new IOException("queue_record_too_large");
        String digest = EventCodec.sha256Hex((event.url + "|" + event.eventId).getBytes(StandardCharsets.UTF_8));
        File target = new File(queueDirectory, digest + ".event");
        if (target.exists()) {
            if (!Arrays.equals(readFileBounded(target, 16384), raw)) throw new IOException("event_identity_collision");
            return false;
        }
        File[] pending = queueDirectory.listFiles(new com.facebook.internal.z(4));
        // A null listing means the directory could not be read, and it is treated like a full
        // queue.
        if (pending == null || pending.length >= 10000) throw new IOException("queue_capacity");
        File temporary = new File(queueDirectory, digest + ".new");
        try (FileOutputStream out = new FileOutputStream(temporary)) {
            out.write(raw);
            // The bytes are synced to disk before the rename, so a file under the .event name is
            // always complete.
            out.getFD().sync();
        }
        if (!temporary.renameTo(target)) throw new IOException("queue_commit_failed");
        return true;
    }

    /**
     * Files are tried in the sort order; names that do not match the pattern are skipped, and
     * failures are counted. The first file that decodes is returned as a retained entry.
     */
    public final ArrayList<QueueEntry> loadLegacyRecords() {
        ArrayList<QueueEntry> queue = new ArrayList<>();
        File[] files = legacyDirectory.listFiles(new com.facebook.internal.z(6));
        if (files == null) return queue;
        java.util.Arrays.sort(files, Comparator.comparing(new com.iab.gpp.encoder.datatype.a(5)));
        for (File file : files) {
            try {
                byte[] raw = readFileBounded(file, 2097152);
                Matcher matcher = QUEUE_FILE_PATTERN.matcher(file.getName());
                if (matcher.matches()) {
                    String payload = decodeLegacyPayload(matcher.group(1), raw);
                    queue.add(new QueueEntry(file, raw, EventCodec.parseLegacy("legacy_" + EventCodec.sha256Hex(raw), payload), true));
                    // Only one legacy record is handed out per call.
                    return queue;
                }
            } catch (IOException | RuntimeException error) {
                failureCount++;
            }
        }
        return queue;
    }

    /**
     * Stops at the first failure by throwing; entries before it stay acknowledged.
     */
    public static void ackAll(ArrayList<QueueEntry> queue) throws IOException {
        for (QueueEntry entry : queue) {
            byte[] bound = readFileBounded(entry.file, entry.retained ? 2097152 : 16384);
            // A file whose bytes changed since it was read is left in place instead of being
            // acknowledged.
            if (!entry.contentKey.equals(EventCodec.sha256Hex(bound))) throw new IOException("queue_changed_before_ack");
            if (entry.retained) {
                File tombstone = new File(entry.file.getParentFile(), entry.file.getName() + ".sent");
                // An existing .sent tombstone is an error and is never overwritten.
                if (tombstone.exists() || !entry.file.renameTo(tombstone)) throw new IOException("legacy_ack_failed");
            } else if (!entry.file.delete()) throw new IOException("queue_ack_failed");
        }
    }

    private static byte[] encodeRecord(BackgroundSource event) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(buffer)) {
            out.writeInt(RECORD_MAGIC);
            out.writeInt(RECORD_VERSION);
            writeString(out, event.eventId);
            writeString(out, event.url);
            out.writeInt(event.params.size());
            for (Map.Entry<String, String> item : event.params.entrySet()) {
                writeString(out, item.getKey());
                writeString(out, item.getValue());
            }
            writeString(out, event.body);
        }
        byte[] payload = buffer.toByteArray();
        // The buffer still holds the payload, so the result is the payload followed by its
        // 64-character hex digest.
        buffer.write(EventCodec.sha256Hex(payload).getBytes(StandardCharsets.US_ASCII));
        return buffer.toByteArray();
    }

    public static BackgroundSource decodeRecord(byte[] raw) throws IOException {
        // 72 bytes is the minimum: 8 bytes of magic and version plus the 64-character digest.
        if (raw.length < 72) throw new IOException("truncated_record");
        byte[] payload = Arrays.copyOf(raw, raw.length - 64);
        String hash = new String(raw, raw.length - 64, 64, StandardCharsets.US_ASCII);
        if (!hash.equals(EventCodec.sha256Hex(payload))) throw new IOException("queue_checksum_mismatch");
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload))) {
            if (in.readInt() != RECORD_MAGIC || in.readInt() != RECORD_VERSION) throw new IOException("unknown_queue_schema");
            String eventId = readString(in);
            String url = readString(in);
            int count = in.readInt();
            if (count < 0 || count > 128) throw new IOException("invalid_query_count");
            TreeMap<String, String> params = new TreeMap<>();
            // Duplicate keys are rejected, and TreeMap keeps the keys sorted.
            for (int i = 0; i < count; i++) if (params.put(readString(in), readString(in)) != null) throw new IOException("duplicate_query_key");
            String body = readString(in);
            // Bytes left over after the body mean an unknown layout and are rejected.
            if (in.available() != 0) throw new IOException("unknown_queue_extension");
            return new BackgroundSource(eventId, url, params, body);
        }
    }

    public static void writeString(DataOutputStream out, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    public static String readString(DataInputStream in) throws IOException {
        int length = in.readInt();
        // The length must be between 0 and 16384 and must fit in the remaining bytes, so a corrupt
        // length cannot force a large allocation.
        if (length < 0 || length > 16384 || length > in.available()) throw new IOException("invalid_string_length");
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        // A fresh decoder reports malformed UTF-8 as an IOException instead of replacing bad
        // bytes.
        return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
    }

    /**
     * XORs each byte with its index mod 256 and a repeating key built from digests of the key,
     * then decodes it as strict UTF-8; a missing digest algorithm is rethrown as IOException.
     */
    public static String decodeLegacyPayload(String key, byte[] obfuscated) throws IOException {
        try {
            ByteArrayOutputStream keyBytes = new ByteArrayOutputStream();
            for (String input : java.util.Arrays.asList("" + key + "", key + "", "" + key)) {
                keyBytes.write(MessageDigest.getInstance("").digest(input.getBytes(StandardCharsets.UTF_8)));
            }
            byte[] secret = keyBytes.toByteArray();
            byte[] clear = obfuscated.clone();
            for (int i = 0; i < clear.length; i++) clear[i] ^= (byte) ((i % 256) ^ secret[i % secret.length]);
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(clear)).toString();
        } catch (NoSuchAlgorithmException error) {
            throw new IOException(error);
        }
    }

    public static byte[] readFileBounded(File file, int maxBytes) throws IOException {
        // Rejects non-files, empty or oversized files, and files whose canonical parent differs
        // from their parent, such as symbolic links that point outside the directory.
        if (!file.isFile() || file.length() > maxBytes || file.length() < 1 || !file.getCanonicalFile().getParentFile().equals(file.getParentFile().getCanonicalFile())) throw new IOException("invalid_queue_file");
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                // Checked again while reading, because the file can grow after its length was
                // checked.
                if (buffer.size() + read > maxBytes) throw new IOException("queue_file_grew");
                buffer.write(chunk, 0, read);
            }
        }
        return buffer.toByteArray();
    }
}
