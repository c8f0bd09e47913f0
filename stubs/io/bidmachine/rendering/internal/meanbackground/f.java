// Stand-in for BidMachine's mean-background corner settings: offset (a_4) and size (b) resolved by the calculator c.
package io.bidmachine.rendering.internal.meanbackground;

public final class f {
    public final Calculator c;
    public final float a_4;
    public final float b;

    public f(Calculator c, float a_4, float b) {
        this.c = c;
        this.a_4 = a_4;
        this.b = b;
    }

    /** A share of the smaller side of the area. */
    public static final class Calculator {
        public int a(int width, int height, float share) {
            return (int) (Math.min(width, height) * share);
        }
    }
}
