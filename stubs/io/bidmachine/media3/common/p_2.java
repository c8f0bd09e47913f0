// Stand-in for media3's Format.Builder (BidMachine's copy).
package io.bidmachine.media3.common;

import java.util.List;

/**
 * Fewer fields than media3's Format.Builder.
 */
public final class p_2 {
    public String a;
    public String l;
    public String m;
    public int e;
    public int d;
    public int H = -1;
    public List<?> p;
    public long r = Long.MAX_VALUE;
    public int D = -1;
    public int F = -1;
}
