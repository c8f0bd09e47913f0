// Stand-in for AppLovin MAX's MaxAd: the loaded ad's format, unit, network, revenue and creative ids.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    double getRevenue();

    String getRevenuePrecision();

    String getCreativeId();

    String getAdReviewCreativeId();

    String getPlacement();
}
