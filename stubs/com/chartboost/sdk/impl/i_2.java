// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.chartboost.sdk.impl;

public class i_2 {
    public static void a(i_2 target, c0 value) {}
}
