// Stand-in for AppMetrica's internal event emitter.
package io.appmetrica.analytics.impl;

public class Ib {
    public int emitted;

    public static void a(Ib emitter) {
        emitter.emitted++;
    }
}
