// Stand-in for media3's TimestampAdjuster (BidMachine's copy).
package io.bidmachine.media3.common.util;

public class s_2 {
    public long b = -9223372036854775807L;
    public long c = -9223372036854775807L;
    public long first = -9223372036854775807L;

    public long d() { return first; }
}
