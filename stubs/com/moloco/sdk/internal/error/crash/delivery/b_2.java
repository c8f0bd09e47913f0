// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.internal.error.crash.delivery;

public class b_2 {
    public static Object e(android.content.Context context) { return null; }
}
