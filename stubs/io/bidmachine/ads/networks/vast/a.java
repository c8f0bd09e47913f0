// Stand-in for BidMachine's internal VAST ad adapter.
package io.bidmachine.ads.networks.vast;

import io.bidmachine.iab.mraid.o_2;

public class a {
    public o_2 g;
}
