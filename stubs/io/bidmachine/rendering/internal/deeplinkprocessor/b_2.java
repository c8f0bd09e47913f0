// Stand-in for a BidMachine deeplink-processor lambda (kind 13), kept by the futures chain as its delegate.
package io.bidmachine.rendering.internal.deeplinkprocessor;

public final class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
