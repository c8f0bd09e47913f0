// Stand-in for Measurement's listener registry: d holds the listeners.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.CopyOnWriteArrayList;

public final class r6_2 {
    public static r6_2 e;
    public final CopyOnWriteArrayList<Object> d = new CopyOnWriteArrayList<>();

    public r6_2(int kind) {}
}
