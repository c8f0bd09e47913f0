// Stand-in for R8-merged byte encoders under Facebook's package: the raw bytes of a value before masking.
package com.facebook.appevents;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public final class h_2 {
    public static byte[] o(String value) { return value.getBytes(StandardCharsets.UTF_8); }

    // A list of maps as JSON array text.
    public static byte[] p(List<? extends Map<String, ?>> values) {
        JSONArray array = new JSONArray();
        for (Map<String, ?> value : values) array.put(new JSONObject(value));
        return o(array.toString());
    }

    public static byte[] m(int value) { return ByteBuffer.allocate(4).putInt(value).array(); }

    public static byte[] l(float value) { return ByteBuffer.allocate(4).putFloat(value).array(); }
}
