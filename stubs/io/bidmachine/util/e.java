// Stand-in for BidMachine's obfuscated util helpers (URL, preferences, alpha).
package io.bidmachine.util;

public final class e {
    public static String o(String url) { return url == null ? null : url.trim(); }

    public static void t(android.content.SharedPreferences.Editor editor, String key, String value) { editor.putString(key, value); }

    /** A 0..1 fraction as a 0..255 alpha. */
    public static int x(float fraction) { return (int) (fraction * 255); }
}
