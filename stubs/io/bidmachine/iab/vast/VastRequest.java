// Stand-in for BidMachine's VastRequest: its ad and the error codes sent for it.
package io.bidmachine.iab.vast;

import java.util.ArrayList;
import java.util.List;

public class VastRequest {
    public final VastAdModel vastAd = new VastAdModel();
    public final List<VastErrorCode> sentErrors = new ArrayList<>();

    public VastAdModel getVastAd() { return vastAd; }

    public void sendError(VastErrorCode code) { sentErrors.add(code); }
}
