// Stand-in for the Facebook SDK's OperationalData: parameters by group; d classifies keys per group.
package com.facebook.appevents;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;

public class v_2 {
    public static final Map<w, Pair<Set<String>, Set<String>>> d = new HashMap<>();
    public final Map<w, Map<String, Object>> a = new HashMap<>();

    public void a(w group, String key, Object value) {
        Map<String, Object> values = a.get(group);
        if (values == null) a.put(group, values = new HashMap<>());
        values.put(key, value);
    }
}
