// Stand-in for AppMetrica's internal scheduler.
package io.appmetrica.analytics.impl;

public class B0 {
    public int runs;

    public void o() {
        runs++;
    }
}
