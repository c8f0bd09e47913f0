// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class lt {
    public static Object a(int[] breakdown, b8_2 value) {
        return kotlin.Unit.INSTANCE;
    }
}
