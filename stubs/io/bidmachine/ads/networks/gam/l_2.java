// Stand-in for BidMachine's internal GAM ad producer.
package io.bidmachine.ads.networks.gam;

public class l_2 {
    public boolean produced;

    public void b() {
        produced = true;
    }
}
