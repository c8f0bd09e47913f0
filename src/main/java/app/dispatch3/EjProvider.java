/*
 * No-argument function that calls ej0.c for kind 0, ej0.v for kind 1, and ej0.E for any other
 * value, each on the stored ej0 instance.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function0;

import yads.ej0;

public final class EjProvider implements Function0 {
    public final int kind;

    public final ej0 source;

    public EjProvider(ej0 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return ej0.c(source);
            case 1: return ej0.v(source);
            default: return ej0.E(source);
        }
    }
}
