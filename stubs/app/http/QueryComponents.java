// Stand-in for Ktor's decodeURLQueryComponent (outlined with its defaults mask): percent-decodes text[start, end);
// "+" reads as a space unless bit 2 of the mask left plusIsSpace at its default (false).
package app.http;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class QueryComponents {
    public static String convert(int start, int end, int mask, String text) {
        int to = (mask & 2) != 0 ? text.length() : end;
        boolean plusIsSpace = (mask & 4) == 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = start; i < to; i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < to) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
