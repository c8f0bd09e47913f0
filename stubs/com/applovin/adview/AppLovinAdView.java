// Stand-in for AppLovin's AppLovinAdView: called members only.
package com.applovin.adview;

public class AppLovinAdView {
}
