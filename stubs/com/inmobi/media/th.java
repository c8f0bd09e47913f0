// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class th {
    public static Object a(wz payload, b70 block) {
        return kotlin.Unit.INSTANCE;
    }
}
