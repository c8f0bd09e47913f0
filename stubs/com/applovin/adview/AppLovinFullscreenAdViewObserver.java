// Stand-in for AppLovin's AppLovinFullscreenAdViewObserver: called members only.
package com.applovin.adview;

public class AppLovinFullscreenAdViewObserver {
}
