// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class cp {
    public static void a(cp target, int value) {}

    public static Object a(cp target, dy response) {
        return kotlin.Unit.INSTANCE;
    }
}
