// Stand-in for BidMachine's mean-background renderer: its holder (d) keeps the corner settings in d_3.
package io.bidmachine.rendering.internal.meanbackground;

public final class x {
    public final Holder d;

    public x(Holder d) {
        this.d = d;
    }

    public static final class Holder {
        public final Object d_3;

        public Holder(Object d_3) {
            this.d_3 = d_3;
        }
    }
}
