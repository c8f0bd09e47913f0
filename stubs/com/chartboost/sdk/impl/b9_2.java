// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.chartboost.sdk.impl;

public class b9_2 {
    public static void a(ia source, android.content.Context context, u5_2 item, m7_2 value) {}
}
