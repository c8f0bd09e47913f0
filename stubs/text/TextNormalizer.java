// Stand-in for Guava-style Ascii normalisation used by the media3 bandwidth meter.
package text;

import java.util.Locale;

public final class TextNormalizer {
    public static String normalize(String value) {
        return value == null ? null : value.toUpperCase(Locale.ROOT);
    }
}
