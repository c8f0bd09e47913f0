// Stand-in for BidMachine's internal MRAID timeout holder.
package io.bidmachine.ads.networks.mraid;

import io.bidmachine.iab.mraid.o_2;

public class a {
    public o_2 b;
}
