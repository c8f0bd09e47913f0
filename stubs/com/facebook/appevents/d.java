// Stand-in for the Facebook SDK's app-events user-data store: c tells whether it was initialized, a() initializes it.
package com.facebook.appevents;

public final class d {
    public static volatile boolean c;

    private d() {
    }

    public static void a() {
        c = true;
    }
}
