// Stand-in for AppLovin MAX's MaxAdPlacer (native ad placer); not used by this app.
package com.applovin.mediation.nativeAds.adPlacer;

public class MaxAdPlacer {
    public static void a(MaxAdPlacer placer, int position) {}
}
