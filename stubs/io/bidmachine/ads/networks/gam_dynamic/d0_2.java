// Stand-in for BidMachine's internal OM info callback.
package io.bidmachine.ads.networks.gam_dynamic;

public class d0_2 {
    public p_2 last;

    public void b(Object deferrable, p_2 info) {
        last = info;
    }
}
