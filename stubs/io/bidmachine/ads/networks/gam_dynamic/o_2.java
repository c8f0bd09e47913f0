// Stand-in for BidMachine's internal dynamic GAM ad producer.
package io.bidmachine.ads.networks.gam_dynamic;

public class o_2 {
    public boolean produced;

    public void b() {
        produced = true;
    }
}
