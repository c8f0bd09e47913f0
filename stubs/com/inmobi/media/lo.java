// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class lo {
    public static Object a(lo ad, ze_2 trace) {
        return kotlin.Unit.INSTANCE;
    }
}
