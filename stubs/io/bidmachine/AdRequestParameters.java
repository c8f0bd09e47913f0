// Stand-in for BidMachine's AdRequestParameters: a request's placement check and match against another request.
package io.bidmachine;

import com.explorestack.protobuf.adcom.Placement;
import io.bidmachine.utils.AdError;

public abstract class AdRequestParameters {
    protected final AdPlacementConfig adPlacementConfig;

    public AdRequestParameters(AdPlacementConfig adPlacementConfig) { this.adPlacementConfig = adPlacementConfig; }

    public abstract AdError checkPlacement(Placement placement);

    // Requests of the same kind match.
    public boolean isParametersMatched(AdRequestParameters adRequestParameters) {
        return adRequestParameters != null && adRequestParameters.getClass() == getClass();
    }
}
