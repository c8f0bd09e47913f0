// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.internal;

public class d {
    public static void a(Integer width, Integer height, android.content.Context context, se.l_2 target) {}
}
