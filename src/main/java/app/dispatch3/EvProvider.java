/*
 * No-argument function that maps kind to one of eight static ev0 methods applied to the stored
 * instance. Kinds 0 to 5 call h, e, f, g, c and d in that order, kind 6 calls a, and anything else
 * calls b.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function0;

import yads.ev0;

public final class EvProvider implements Function0 {
    public final int kind;

    public final ev0 source;

    public EvProvider(ev0 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return ev0.h(source);
            case 1: return ev0.e(source);
            case 2: return ev0.f(source);
            case 3: return ev0.g(source);
            case 4: return ev0.c(source);
            case 5: return ev0.d(source);
            case 6: return ev0.a(source);
            default: return ev0.b(source);
        }
    }
}
