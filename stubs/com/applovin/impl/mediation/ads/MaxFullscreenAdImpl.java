// Stand-in for AppLovin's MaxFullscreenAdImpl (its shrunk lambda bodies): called members only.
package com.applovin.impl.mediation.ads;

public class MaxFullscreenAdImpl {
    public static void r(MaxFullscreenAdImpl ad, android.app.Activity activity, android.content.Context context, com.applovin.impl.i_2 value) {}

    public static void m(MaxFullscreenAdImpl ad, String first, String second, android.app.Activity activity) {}
}
