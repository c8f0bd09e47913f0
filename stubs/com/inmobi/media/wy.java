// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class wy {
    public static Object a(wy entry, Throwable error) {
        return kotlin.Unit.INSTANCE;
    }
}
