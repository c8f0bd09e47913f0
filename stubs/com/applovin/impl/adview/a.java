// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.applovin.impl.adview;

public class a {
    public static void q(a target, int value) {}
}
