// Stand-in for BidMachine's VastErrorCode.
package io.bidmachine.iab.vast;

public enum VastErrorCode {
    COMPANION_EXPIRED(600);

    public final int code;

    VastErrorCode(int code) { this.code = code; }
}
