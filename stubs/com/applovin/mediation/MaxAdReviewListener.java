// Stand-in for AppLovin MAX's MaxAdReviewListener.
package com.applovin.mediation;

public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
