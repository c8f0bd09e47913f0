// Stand-in for BidMachine's internal media3 NetworkTypeObserver.
package io.bidmachine.media3.common.util;

public class k_2 {
    public int type;

    public int b() {
        return type;
    }
}
