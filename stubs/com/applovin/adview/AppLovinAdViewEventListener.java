// Stand-in for AppLovin's AppLovinAdViewEventListener: called members only.
package com.applovin.adview;

public interface AppLovinAdViewEventListener {
}
