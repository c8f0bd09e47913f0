// Stand-in for an HTTP data source's request properties (kind 1: none set).
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public final class by1 {
    public final int kind;
    public final Map<String, String> properties = new HashMap<>();

    public by1(int kind) {
        this.kind = kind;
    }
}
