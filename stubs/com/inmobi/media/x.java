// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class x {
    public static Object a(android.content.Context context) { return null; }
}
