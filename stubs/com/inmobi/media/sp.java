// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class sp {
    public static Object a(sp coordinator, b8_2 trace) {
        return kotlin.Unit.INSTANCE;
    }
}
