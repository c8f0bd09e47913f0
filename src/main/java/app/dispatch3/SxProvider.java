/*
 * No-argument function that applies one of seven static sx2 methods to the stored instance. Kinds
 * 0 to 5 call d, e, b, g, a and c in that order, and any other kind calls f.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function0;

import yads.sx2;

public final class SxProvider implements Function0 {
    public final int kind;

    public final sx2 source;

    public SxProvider(sx2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return sx2.d(source);
            case 1: return sx2.e(source);
            case 2: return sx2.b(source);
            case 3: return sx2.g(source);
            case 4: return sx2.a(source);
            case 5: return sx2.c(source);
            default: return sx2.f(source);
        }
    }
}
