// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class pq {
    public static Object a(qq toast, c1_2 value) {
        return kotlin.Unit.INSTANCE;
    }
}
