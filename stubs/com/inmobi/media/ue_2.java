// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class ue_2 {
    public static Object a(ue_2 channels, org.json.JSONObject data) {
        return kotlin.Unit.INSTANCE;
    }
}
