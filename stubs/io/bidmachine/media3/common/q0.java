// Stand-in for the BidMachine media3 timeline window (shrunk names): default position (m), seekable (i), dynamic (h),
// live (a()).
package io.bidmachine.media3.common;

public class q0 {
    public long m;
    public boolean i;
    public boolean h;
    public boolean live;

    public boolean a() {
        return live;
    }
}
