// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.ogury.ad.internal;

public class s5_2 {
    public static void a(s5_2 target, b_2 source, boolean value, android.net.Uri uri) {}
}
