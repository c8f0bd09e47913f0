// Stand-in for the Ogury SDK's bid-token callback.
package com.ogury.ad;

public interface OguryBidTokenListener {
    void onBidTokenGenerated(String bidToken);
}
