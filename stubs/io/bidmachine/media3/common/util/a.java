// Stand-in for BidMachine's internal media3 Log.
package io.bidmachine.media3.common.util;

import android.util.Log;

public final class a {
    public static void b(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void c(boolean expression, Object message) {
        if (!expression) throw new IllegalArgumentException(String.valueOf(message));
    }

    public static void i(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static <T> T j(T reference) {
        if (reference == null) throw new IllegalStateException();
        return reference;
    }

    public static void o(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void A(String tag, String message) {
        Log.w(tag, message);
    }
}
