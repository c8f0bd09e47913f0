// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.chartboost.sdk.impl;

public class j2_2 {
    public static void a(j2_2 target, e4_2 source, String name, l4 value) {}
}
