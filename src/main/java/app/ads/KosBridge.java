package app.ads;

import java.math.BigDecimal;

/** tROAS events: each is sent once the ad value summed since the last one reaches its threshold (USD). */
public final class KosBridge {
    public static final String[] troasEvents = {"total_ads_revenue_001", "total_ads_revenue_005", "total_ads_revenue_01"};
    public static final BigDecimal[] troasThresholds = {new BigDecimal("0.01"), new BigDecimal("0.05"), new BigDecimal("0.1")};

    private KosBridge() {
    }
}
