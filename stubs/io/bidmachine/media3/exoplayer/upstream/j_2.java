// Stand-in for BidMachine's internal media3 SlidingPercentile.
package io.bidmachine.media3.exoplayer.upstream;

import java.util.ArrayList;

public class j_2 {
    public final ArrayList<Object> a = new ArrayList<>();
    public int c;
    public int d;
    public int e;
}
