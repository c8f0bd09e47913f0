/*
 * Each string helper joins its three parts with no separator, and h and k put the middle argument
 * between prefix and suffix; v logs a warning under the tag with the number appended to the
 * message.
 */
package androidx.compose.foundation.layout;

import android.util.Log;

/** String concatenation and logging helpers. */
public final class a {
    public static String B(String first, String second, String third) {
        return first + second + third;
    }

    public static String h(long value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String k(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }

    public static void v(int value, String message, String tag) {
        Log.w(tag, message + value);
    }
}
