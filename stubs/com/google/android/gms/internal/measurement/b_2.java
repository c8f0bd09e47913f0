// Stand-in for Measurement's event (name, timestamp, params).
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

public final class b_2 implements Cloneable {
    public final String a;
    public final long b;
    public final Map<String, Object> c;

    public b_2(String a, long b, Map<String, Object> c) {
        this.a = a;
        this.b = b;
        this.c = c == null ? new HashMap<>() : c;
    }

    @Override
    public b_2 clone() { return new b_2(a, b, new HashMap<>(c)); }
}
