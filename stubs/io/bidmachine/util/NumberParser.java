// Stand-in for BidMachine's NumberParser.
package io.bidmachine.util;

public final class NumberParser {
    public static Long toLongOrNull(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
