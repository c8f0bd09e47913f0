/*
 * Static helpers read and write three preference keys through PrefsFactory.get; each write goes
 * through apply, which updates memory at once and disk later.
 */
package io.bidmachine;

import android.content.Context;
import android.content.SharedPreferences;

import io.bidmachine.util.conversion.PrefsFactory;

import java.util.UUID;

/**
 * The BidMachine IFV and its time to live, counted in sessions, kept in the SDK's preferences.
 */
public final class BidMachineSharedPreferenceKt {
    private static final String KEY_IFV = "bid_machine_ifv";
    private static final String KEY_TTL_REMAINING = "bid_machine_ifv_ttl_sessions_remaining";
    private static final String KEY_LAST_TTL = "bid_machine_ifv_last_ttl_sessions";

    private BidMachineSharedPreferenceKt() {
    }

    public static int getBMIFVTtlSessionCountRemaining(Context context) {
        // Returns 0 when the count has never been stored.
        return PrefsFactory.get(context).getInt(KEY_TTL_REMAINING, 0);
    }

    public static void setBMIFVTtlSessionCountRemaining(Context context, int count) {
        PrefsFactory.get(context).edit().putInt(KEY_TTL_REMAINING, count).apply();
    }

    public static void increaseBMIFVTtlSessionCountRemaining(Context context, int delta) {
        // Reads the count, then stores the sum: 3 remaining with delta 2 stores 5.
        setBMIFVTtlSessionCountRemaining(context, getBMIFVTtlSessionCountRemaining(context) + delta);
    }

    public static void decreaseBMIFVTtlSessionCountRemaining(Context context, int delta) {
        // There is no floor: 1 remaining with delta 2 stores -1.
        setBMIFVTtlSessionCountRemaining(context, getBMIFVTtlSessionCountRemaining(context) - delta);
    }

    public static void setLastBMIFVTtlSessionCount(Context context, int count) {
        // Only written here; none of these helpers reads this key.
        PrefsFactory.get(context).edit().putInt(KEY_LAST_TTL, count).apply();
    }

    // A fresh IFV, stored with a full count of sessions to live.
    public static String generateBMIFV(Context context, int ttlSessions) {
        // A random UUID string, so each call gives a new IFV.
        String ifv = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = PrefsFactory.get(context).edit();
        // One editor and one apply write the IFV and its count together.
        editor.putString(KEY_IFV, ifv).putInt(KEY_TTL_REMAINING, ttlSessions).apply();
        return ifv;
    }
}
