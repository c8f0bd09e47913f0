// Stand-in for Measurement's upload-status update.
package com.google.android.gms.measurement.internal;

public final class zzaf {
    public final long a;
    public final int b;
    public final Object c;

    public zzaf(long a, int b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
