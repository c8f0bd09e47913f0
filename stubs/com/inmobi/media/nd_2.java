// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class nd_2 {
    public static Object a(nd_2 session, Throwable error) {
        return kotlin.Unit.INSTANCE;
    }
}
