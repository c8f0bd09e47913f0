// Stand-in for ironSource's IronSource: only its ad-unit enum.
package com.ironsource.mediationsdk;

public final class IronSource {
    public enum a {
        REWARDED_VIDEO,
        INTERSTITIAL,
        OFFERWALL,
        BANNER,
        NATIVE_AD
    }
}
