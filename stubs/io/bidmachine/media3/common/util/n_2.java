// Stand-in for media3's ParsableByteArray (BidMachine's copy).
package io.bidmachine.media3.common.util;

public class n_2 {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public int a() { return limit - position; }
}
