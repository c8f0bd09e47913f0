// Stand-in for a media3 outlined lambda (BidMachine's copy).
package io.bidmachine.media3.exoplayer.audio;

public final class o_2 {
    public final Object owner;
    public final int kind;

    public o_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
