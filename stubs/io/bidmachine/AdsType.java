// Stand-in for BidMachine's AdsType.
package io.bidmachine;

public enum AdsType {
    Banner, Interstitial, Rewarded, Native
}
