// Stand-in for a fragment of the Ogury SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.ogury.ad.internal;

public class s5_2 {
    public static Object a(s5_2 target, g value) {
        return kotlin.Unit.INSTANCE;
    }

    public static void a(s5_2 target, b_2 source, boolean value, android.net.Uri uri) {}
}
