// Stand-in for BidMachine's obfuscated click listener.
package io.bidmachine.utils;

/**
 * Holds the two callbacks only.
 */
public final class d {
    public final io.bidmachine.unified.h_2 callback;
    public final io.bidmachine.iab.utils.o_2 clickCallback;

    public d(io.bidmachine.unified.h_2 callback, io.bidmachine.iab.utils.o_2 clickCallback) {
        this.callback = callback;
        this.clickCallback = clickCallback;
    }
}
