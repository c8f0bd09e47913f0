// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class r_2 {
    public static Object a(android.content.Context context) { return null; }
    public static void a(am source, android.content.Context context, long value) {}
    public static Object a(long value, b8_2 target) { return null; }
}
