// Stand-in for media3's Util (BidMachine's copy): a is binarySearchCeil.
package io.bidmachine.media3.common.util;

public final class t_2 {
    public static final int a_4 = android.os.Build.VERSION.SDK_INT;

    public static int a(long[] array, long value, boolean inclusive) {
        int i = 0;
        while (i < array.length && (array[i] < value || !inclusive && array[i] == value)) i++;
        return i;
    }
}
