// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class b70 {
    public static Object a(b70 block, boolean setup) {
        return kotlin.Unit.INSTANCE;
    }
}
