// Stand-in for AppLovin's ImageViewUtils (its shrunk lambda bodies): called members only.
package com.applovin.impl.sdk.utils;

public class ImageViewUtils {
    public static void b(String url, com.applovin.impl.sdk.l_2 sdk, android.widget.ImageView view, android.net.Uri uri) {}
}
