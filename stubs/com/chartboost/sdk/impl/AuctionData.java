// Stand-in for Chartboost's AuctionData: the auction id and the impression ids of one auction.
package com.chartboost.sdk.impl;

import java.util.Collection;

public interface AuctionData {
    String auctionId();

    Collection<String> impressionIds();
}
