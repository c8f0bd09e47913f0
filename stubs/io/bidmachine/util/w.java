// Stand-in for BidMachine's outlined helpers: f finds the constant with a key, x reads a whole number.
package io.bidmachine.util;

public final class w {
    public static <T extends KeyedValue> T f(T[] values, String key) {
        for (T value : values) {
            if (value.getKey().equals(key)) return value;
        }
        return null;
    }

    public static Long x(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
