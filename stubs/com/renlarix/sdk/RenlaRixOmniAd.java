// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.renlarix.sdk;

public class RenlaRixOmniAd {
    public static void a(RenlaRixOmniAd ad, String value) {}
}
