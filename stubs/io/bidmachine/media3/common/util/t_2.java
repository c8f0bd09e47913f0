// Stand-in for media3's Util (BidMachine's copy): a is binarySearchCeil, t the byte depth of a PCM encoding.
package io.bidmachine.media3.common.util;

public final class t_2 {
    public static final int a_4 = android.os.Build.VERSION.SDK_INT;

    /** Microseconds to milliseconds, keeping the unset (and end-of-source) markers. */
    public static long Z(long timeUs) {
        return timeUs == -9223372036854775807L || timeUs == Long.MIN_VALUE ? timeUs : timeUs / 1000;
    }

    public static int a(long[] array, long value, boolean inclusive) {
        int i = 0;
        while (i < array.length && (array[i] < value || !inclusive && array[i] == value)) i++;
        return i;
    }

    public static int t(int pcmEncoding) {
        switch (pcmEncoding) {
            case 3: return 1;
            case 2: case 0x10000000: return 2;
            case 0x20000000: case 0x50000000: return 3;
            case 4: case 0x30000000: case 0x60000000: return 4;
            default: throw new IllegalArgumentException();
        }
    }
}
