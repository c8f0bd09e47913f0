package androidx.media3.exoplayer.audio;

import androidx.annotation.Nullable;

import java.util.HashMap;

/** Small outlined helpers: i joins four strings, q builds a map of two pairs. */
public final class a {
    public static String i(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String k(StringBuilder sb, @Nullable String a, @Nullable String b, @Nullable String c, @Nullable String d) {
        return sb.append(a).append(b).append(c).append(d).toString();
    }

    public static HashMap q(Object key1, Object value1, Object key2, Object value2) {
        HashMap map = new HashMap();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
