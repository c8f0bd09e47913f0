// Stand-in for AppMetrica's internal data source.
package io.appmetrica.analytics.impl;

public class e {
    public int reads;

    public void a() {
        reads++;
    }
}
