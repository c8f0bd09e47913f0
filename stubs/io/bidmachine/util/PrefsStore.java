// Stand-in for BidMachine's preference helpers (long values).
package io.bidmachine.util;

import android.content.SharedPreferences;

public final class PrefsStore {
    public static long getLong(SharedPreferences preferences, String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static void putLong(SharedPreferences preferences, String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
