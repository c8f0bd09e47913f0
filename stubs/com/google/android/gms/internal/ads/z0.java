// Stand-in for Material's RelativePadding: start, end and bottom padding.
package com.google.android.gms.internal.ads;

public final class z0 {
    public final int a;
    public final int b;
    public final int c;

    public z0(int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
