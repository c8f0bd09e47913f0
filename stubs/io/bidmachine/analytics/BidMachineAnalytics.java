// Stand-in for BidMachine Analytics: keeps every configuration it is given, by id.
package io.bidmachine.analytics;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BidMachineAnalytics {
    public static final Map<String, AnalyticsConfig> CONFIGS = new ConcurrentHashMap<>();

    public static void configure(Context context, AnalyticsConfig config) {
        CONFIGS.put(config.sdkId, config);
    }
}
