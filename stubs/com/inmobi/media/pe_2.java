// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class pe_2 {
    public static Object a(pe_2 callback, org.json.JSONObject fields) {
        return kotlin.Unit.INSTANCE;
    }
}
