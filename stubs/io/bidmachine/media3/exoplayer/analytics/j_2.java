// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package io.bidmachine.media3.exoplayer.analytics;

public class j_2 implements b_2 {
    public io.bidmachine.media3.common.h0_2 o;
    public int w;
    public long y;
    public long z;
}
