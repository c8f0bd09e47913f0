// Stand-in for BidMachine's internal media3 audio session holder.
package io.bidmachine.media3.exoplayer;

public class s_2 {
    public Codec H = new Codec();
    public Object g;

    public static class Codec {
        public int h;
        public Object e;
    }
}
