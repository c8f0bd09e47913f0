// Stand-in for BidMachine's internal media3 bandwidth meter listener.
package io.bidmachine.media3.exoplayer.upstream;

public class e {
    public i_2 a;
}
