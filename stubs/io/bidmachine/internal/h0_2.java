// Stand-in for BidMachine's disclaimer data: a is the text, b the auto-size settings.
package io.bidmachine.internal;

public class h0_2 {
    public final String a;
    public final Object b;

    public h0_2(String a, Object b) {
        this.a = a;
        this.b = b;
    }
}
