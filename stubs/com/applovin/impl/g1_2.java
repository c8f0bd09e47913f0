// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.applovin.impl;

public class g1_2 {
    public static void c(g1_2 target, com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl ad, android.app.Activity activity, android.net.Uri uri) {}

    public static void d(g1_2 target, com.applovin.impl.adview.a view, android.app.Activity activity, android.net.Uri uri) {}
}
