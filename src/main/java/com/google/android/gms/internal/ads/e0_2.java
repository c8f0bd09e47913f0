package com.google.android.gms.internal.ads;

/** Leave stats of one ad show: how often the app was left, and the time spent in the background. */
public final class e0_2 {
    public final int a_4;
    public final boolean c;
    public final long b;

    public e0_2(int leaveCount, boolean frozen, long backgroundMs) {
        this.a_4 = leaveCount;
        this.c = frozen;
        this.b = backgroundMs;
    }
}
