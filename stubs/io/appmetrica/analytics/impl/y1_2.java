// Stand-in for AppMetrica's internal host list.
package io.appmetrica.analytics.impl;

public class y1_2 {
    public int refreshes;

    public static void a(Object[] hosts) {
        for (Object host : hosts) if (host instanceof y1_2) ((y1_2) host).e();
    }

    public void e() {
        refreshes++;
    }
}
