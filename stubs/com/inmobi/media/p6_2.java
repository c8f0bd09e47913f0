// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class p6_2 {
    public static Object a(p6_2 ad, ze_2 trace) {
        return kotlin.Unit.INSTANCE;
    }
}
