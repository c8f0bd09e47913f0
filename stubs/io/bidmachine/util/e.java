// Stand-in for BidMachine's obfuscated utilities: URL trimming and shared-preference writes.
package io.bidmachine.util;

import android.content.SharedPreferences;

public final class e {
    public static String o(String url) { return url == null ? null : url.trim(); }

    public static void w(SharedPreferences preferences, String key) {
        preferences.edit().remove(key).apply();
    }

    public static void q(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void u(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
