// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class pe0 {
    public static Object a(pe0 tracker, b8_2 view) {
        return kotlin.Unit.INSTANCE;
    }
}
