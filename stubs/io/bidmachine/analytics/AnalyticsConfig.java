// Stand-in for BidMachine Analytics' configuration: the id it reports under and its monitors and readers.
package io.bidmachine.analytics;

import java.util.List;

public final class AnalyticsConfig {
    public final String sdkId;
    public final List<?> monitors;
    public final List<?> readers;
    public final String bpk;
    public final Object privateData;

    public AnalyticsConfig(String sdkId, List<?> monitors, List<?> readers, String bpk, Object privateData) {
        this.sdkId = sdkId;
        this.monitors = monitors;
        this.readers = readers;
        this.bpk = bpk;
        this.privateData = privateData;
    }
}
