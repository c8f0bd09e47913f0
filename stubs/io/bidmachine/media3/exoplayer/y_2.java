// Stand-in for BidMachine's merged animation holder: an event task's animation parameters.
package io.bidmachine.media3.exoplayer;

public class y_2 {
}
