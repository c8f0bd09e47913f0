// Stand-in for a BidMachine suspend lambda (kind 4: blur one corner area of a bitmap for the mean background).
package io.bidmachine;

public final class t0 {
    public final Object a, b, c, d;
    public final int kind;

    public t0(Object a, Object b, Object c, Object d, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }
}
