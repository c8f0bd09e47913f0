// Stand-in for media3's SilenceSkippingAudioProcessor (BidMachine's copy).
package io.bidmachine.media3.exoplayer.audio;

public final class z implements io.bidmachine.media3.common.audio.g {
}
