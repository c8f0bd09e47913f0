// Stand-in for BidMachine's internal media3 DefaultBandwidthMeter.
package io.bidmachine.media3.exoplayer.upstream;

import android.content.Context;

public class i_2 {
    public Context a_4;
    public boolean e;
    public j_2 f = new j_2();
    public int g;
    public long h;
    public long i;
    public long j;
    public long k;
    public long l;
    public int n;
    public String o;

    /**
     * Gives 1,000,000 whatever the network type, while media3's bandwidth meter picks its initial
     * estimate by network type.
     */
    public long a(int networkType) {
        return 1_000_000L;
    }

    public void b(int elapsedMs, long bytes, long bitrate) {
    }
}
