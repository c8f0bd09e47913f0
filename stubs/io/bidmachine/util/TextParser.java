// Stand-in for BidMachine's text parser: the trimmed text, or null when nothing is left.
package io.bidmachine.util;

public final class TextParser {
    public static Object parse(String text) {
        if (text == null) return null;
        String value = text.trim();
        return value.isEmpty() ? null : value;
    }
}
