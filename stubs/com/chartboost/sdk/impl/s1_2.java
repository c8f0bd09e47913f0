// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.chartboost.sdk.impl;

public class s1_2 {
    public static void a(s1_2 target, jf_2 value) {}
    public static void a(kotlin.jvm.functions.Function1 callback, s1_2 target) {}
}
