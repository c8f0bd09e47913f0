// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class te_2 {
    public static Object a(te_2 telemetry, String events) {
        return kotlin.Unit.INSTANCE;
    }
}
