// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.vungle.ads.internal;

public class c1_2 {
    public static boolean d(c1_2 target) { return true; }
}
