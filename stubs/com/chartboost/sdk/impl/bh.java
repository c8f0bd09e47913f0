// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.chartboost.sdk.impl;

public class bh {
    public static void a(m1_2 source, q1 item, bh target, de value, t7_2 other) {}
}
