// Stand-in for BidMachine's internal MRAID controller.
package io.bidmachine.iab.mraid;

public class o_2 {
    public boolean closed;
    public MraidAdView e;
    public final java.util.concurrent.atomic.AtomicBoolean b = new java.util.concurrent.atomic.AtomicBoolean();
    public final java.util.concurrent.atomic.AtomicBoolean c = new java.util.concurrent.atomic.AtomicBoolean();

    public void d() {
        closed = true;
    }

    public void l() {
        closed = true;
    }

    public void t() {
        closed = true;
    }
}
