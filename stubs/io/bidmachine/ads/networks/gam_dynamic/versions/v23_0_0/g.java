// Stand-in for BidMachine's internal audio session task.
package io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0;

public final class g implements Runnable {
    public final int kind;
    public final Object codec;
    public final int sessionId;

    public g(int kind, Object codec, int sessionId) {
        this.kind = kind;
        this.codec = codec;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
    }
}
