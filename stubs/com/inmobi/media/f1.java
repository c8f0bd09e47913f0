// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class f1 {
    public static Object a(f1 activity, c1_2 value) {
        return kotlin.Unit.INSTANCE;
    }
}
