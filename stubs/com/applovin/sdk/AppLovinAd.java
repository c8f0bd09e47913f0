// Stand-in for AppLovin's AppLovinAd: called members only.
package com.applovin.sdk;

public interface AppLovinAd {
}
