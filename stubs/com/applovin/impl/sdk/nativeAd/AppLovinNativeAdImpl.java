// Stand-in for AppLovin's AppLovinNativeAdImpl: called members only.
package com.applovin.impl.sdk.nativeAd;

public class AppLovinNativeAdImpl {
}
