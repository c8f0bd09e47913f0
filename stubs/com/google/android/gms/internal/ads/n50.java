// Stand-in for BidMachine's download manager: its start job (j), lazy client (g), lock (h), downloads in progress (i),
// logger (d_3) and lazy scope the downloads run in (f).
package com.google.android.gms.internal.ads;

import java.util.LinkedHashMap;

public final class n50 {
    public Object j;
    public Object g;
    public final Object h = new Object();
    public final LinkedHashMap<Object, Object> i = new LinkedHashMap<>();
    public Object d_3;
    public Object f;
}
