// Stand-in for BidMachine's internal ExoPlaybackException.
package io.bidmachine.media3.exoplayer;

public class j_2 extends Exception {
}
