// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class rw {
    public static Object a(ix receiver, Short value) {
        return kotlin.Unit.INSTANCE;
    }
}
