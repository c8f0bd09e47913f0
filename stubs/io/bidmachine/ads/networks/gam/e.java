// Stand-in for BidMachine's internal GAM MRAID callback.
package io.bidmachine.ads.networks.gam;

public class e {
    public Object c;
}
