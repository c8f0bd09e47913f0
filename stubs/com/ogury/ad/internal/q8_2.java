// Stand-in for a fragment of the Ogury SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.ogury.ad.internal;

public class q8_2 {
    public static Object a(q8_2 target, dd_2 value) {
        return kotlin.Unit.INSTANCE;
    }
}
