// Stand-in for BidMachine's AdPlacementConfig.
package io.bidmachine;

public class AdPlacementConfig {
    private final AdFormat adFormat;

    public AdPlacementConfig(AdFormat adFormat) { this.adFormat = adFormat; }

    public AdFormat getAdFormat() { return adFormat; }
}
