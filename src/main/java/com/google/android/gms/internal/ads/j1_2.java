package com.google.android.gms.internal.ads;

/** A pair of longs: the ad cache-check interval (a, ms) and its start mark (b); also the remote config settings pair. */
public final class j1_2 {
    public long a;
    public long b;

    /** Takes a whole number of seconds, 1..86400, as the new interval; anything else is refused. */
    public final boolean a(String seconds) {
        if (seconds == null || !seconds.matches("[1-9][0-9]{0,4}")) return false;
        long value = Long.parseLong(seconds);
        if (value > 86400L) return false;
        a = value * 1000L;
        return true;
    }
}
