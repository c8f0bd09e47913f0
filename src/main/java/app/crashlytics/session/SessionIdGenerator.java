package app.crashlytics.session;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

// Class for generating session IDs. We take a UUID for the seed, and use the time, a counter and
// the process id to make a time-based id.
public final class SessionIdGenerator {
    /**
     * Set once in the constructor, so each instance carries exactly one id.
     */
    public final String sessionId;
    /**
     * Computed once per class load, so every id from this process ends in the same 12 seed
     * characters.
     */
    public final static String uniqueSeed = HashUtils.hash(
            UUID.randomUUID().toString() + System.currentTimeMillis());
    /**
     * Shared by all instances; incrementAndGet gives concurrent constructors distinct values,
     * starting at 1.
     */
    public final static AtomicLong counter = new AtomicLong(0);

    // Creates a generator and creates a session Id.
    public SessionIdGenerator() {
        // Example: 5000250 ms splits into 5000 seconds and 250 millis.
        final long now = new Date().getTime();
        final long msec = now / 1000;
        final long ms = now % 1000;

        // First, take a 32bit "seconds since epoch", followed by 16 bits of millis (for a 48 bit
        // timestamp).
        ByteBuffer buffer = ByteBuffer.allocate(4);
        // The cast keeps only the low 32 bits of the seconds. ByteBuffer is big-endian by default,
        // so the order call after it changes nothing already written.
        buffer.putInt((int) msec);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.position(0);
        byte[] sec = buffer.array();

        // Millis are 0 to 999, so two bytes hold them without loss.
        byte[] millis = toShortBytes(ms);
        // Next, we squeeze in a counter, and a pid.
        byte[] mCount = toShortBytes(counter.incrementAndGet());
        // The pid is cut to 16 bits, so two pids can give the same two bytes.
        byte[] pid = toShortBytes(Integer.valueOf(android.os.Process.myPid()).shortValue());

        // Gluing it all together.
        byte[] bytes = new byte[]{sec[0], sec[1], sec[2], sec[3], millis[0], millis[1], mCount[0],
                mCount[1], pid[0], pid[1]};

        // The substrings below need at least 20 characters from these 10 bytes.
        String suffix = HashUtils.toHex(bytes);
        // Append the first 12 characters of the seed, so that there is a total of 32 characters.
        String finalId = String.format(Locale.US, "%s%s%s%s", suffix.substring(0, 12),
                suffix.substring(12, 16), suffix.subSequence(16, 20), uniqueSeed.substring(0, 12));

        // The id is uppercased.
        sessionId = finalId.toUpperCase(Locale.US);
    }

    // Helper method to return the lower 2 bytes sign-independently.
    public static byte[] toShortBytes(long num) {
        // Push the lower 2 bytes, and drop the 2 bytes that can potentially hold a sign.
        ByteBuffer buffer = ByteBuffer.allocate(2);
        // The cast keeps the low 16 bits. For example, 70000 (0x11170) gives the bytes 0x11 and
        // 0x70.
        buffer.putShort((short) num);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.position(0);
        return buffer.array();
    }
    @Override public final String toString() { return sessionId; }
}
