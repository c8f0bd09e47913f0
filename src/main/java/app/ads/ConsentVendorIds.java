package app.ads;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

/** Ad-tech vendor ids the consent flow looks for, and the region code check. */
public final class ConsentVendorIds {
    public static final HashSet ids = new HashSet<>(Arrays.asList("1301"));

    /** Upper-cases a two-letter region code; anything else becomes "". */
    public static String normalizeRegion(String region) {
        String code = region == null ? "" : region.trim().toUpperCase(Locale.ROOT);
        return code.matches("[A-Z]{2}") ? code : "";
    }
}
