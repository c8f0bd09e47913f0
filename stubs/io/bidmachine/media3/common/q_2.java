// Stand-in for media3's Format (BidMachine's copy).
package io.bidmachine.media3.common;

import java.util.List;

/**
 * Holds ten fields, far fewer than media3's Format; a() copies back only these.
 */
public final class q_2 {
    public final String a_4;
    public final String l;
    public final String n;
    public final int e;
    public final int d;
    public final int I;
    public final List<?> q;
    public final long s;
    public final int D;
    public final int F;

    public q_2(p_2 builder) {
        a_4 = builder.a;
        l = builder.l;
        n = builder.m;
        e = builder.e;
        d = builder.d;
        I = builder.H;
        q = builder.p;
        s = builder.r;
        D = builder.D;
        F = builder.F;
    }

    public p_2 a() {
        p_2 builder = new p_2();
        builder.a = a_4;
        builder.l = l;
        builder.m = n;
        builder.e = e;
        builder.d = d;
        builder.H = I;
        builder.p = q;
        builder.r = s;
        builder.D = D;
        builder.F = F;
        return builder;
    }
}
