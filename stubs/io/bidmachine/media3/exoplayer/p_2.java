// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package io.bidmachine.media3.exoplayer;

public class p_2 {
    public p_2 c;
    public io.bidmachine.media3.common.c0 R;
}
