// Stand-in for BidMachine's obfuscated MRAID click listener.
package io.bidmachine.ads.networks.mraid;

public final class b_2 {
    public final io.bidmachine.iab.utils.o_2 callback;
    public final int kind;

    public b_2(io.bidmachine.iab.utils.o_2 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }
}
