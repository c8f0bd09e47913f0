// Stand-in for AppMetrica's internal aggregator.
package io.appmetrica.analytics.impl;

public class t2_2 {
    public int flushes;

    public static void a(t2_2 aggregator) {
        aggregator.flushes++;
    }
}
