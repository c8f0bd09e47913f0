// Stand-in for BidMachine's internal MRAID controller.
package io.bidmachine.iab.mraid;

public class o_2 {
    public boolean closed;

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
