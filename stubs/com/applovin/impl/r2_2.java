// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.applovin.impl;

public class r2_2 {
    public static void c(r2_2 target, android.app.Activity activity, com.applovin.adview.AppLovinFullscreenAdViewObserver observer, android.view.ViewGroup group) {}
}
