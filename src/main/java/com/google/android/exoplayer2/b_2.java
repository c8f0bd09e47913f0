package com.google.android.exoplayer2;

/** Ad tier policy record: enabled (c), variant (d) and policy name (e). */
public final class b_2 {
    public final boolean c;
    public final Object d;
    public final Object e;

    public b_2(boolean enabled, String variant, String policy) {
        this.c = enabled;
        this.d = variant;
        this.e = policy;
    }
}
