// Stand-in for AppLovin's AppLovinAdViewDisplayErrorCode: called members only.
package com.applovin.adview;

public class AppLovinAdViewDisplayErrorCode {
}
