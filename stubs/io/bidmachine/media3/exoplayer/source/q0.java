// Stand-in for media3's progressive media period output (BidMachine's copy).
package io.bidmachine.media3.exoplayer.source;

public interface q0 extends io.bidmachine.media3.extractor.l_2 {
}
