// Stand-in for BidMachine's number parser: a whole number as Long, a decimal as Double, else null.
package io.bidmachine.util;

public final class NumberParser {
    public static Object parse(String text) {
        if (text == null) return null;
        String value = text.trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }
}
