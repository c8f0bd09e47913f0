// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.core;

public class a {
    public static Object a(long value, tc.c1_2 target) { return null; }
}
