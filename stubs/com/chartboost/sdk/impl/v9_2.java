// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.chartboost.sdk.impl;

public class v9_2 {
    public static void a(String location, com.chartboost.sdk.internal.Model.CBError.Click error, v9_2 target, w9 value) {}
}
