// Stand-in for AppLovin MAX's MaxAdFormat constants.
package com.applovin.mediation;

public final class MaxAdFormat {
    /**
     * Unlike MAX, which also defines banner, MREC and native formats.
     */
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
