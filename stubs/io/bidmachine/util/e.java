// Stand-in for BidMachine's obfuscated util helpers (URL, preferences, alpha).
package io.bidmachine.util;

import android.content.SharedPreferences;

public final class e {
    public static String o(String url) { return url == null ? null : url.trim(); }

    public static void t(android.content.SharedPreferences.Editor editor, String key, String value) { editor.putString(key, value); }

    /** A 0..1 fraction as a 0..255 alpha. */
    public static int x(float fraction) { return (int) (fraction * 255); }

    public static void w(SharedPreferences preferences, String key) {
        preferences.edit().remove(key).apply();
    }

    public static void q(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void u(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Whether the header starts with the given byte values (0..255). */
    public static boolean g(byte[] header, int... signature) {
        if (header.length < signature.length) return false;
        for (int i = 0; i < signature.length; i++) {
            if ((header[i] & 0xFF) != signature[i]) return false;
        }
        return true;
    }

    /** Whether the given byte values follow a RIFF header's size, at offset 8. */
    public static boolean f(byte[] header, int... form) {
        if (header.length < 8 + form.length) return false;
        for (int i = 0; i < form.length; i++) {
            if ((header[8 + i] & 0xFF) != form[i]) return false;
        }
        return true;
    }
}
