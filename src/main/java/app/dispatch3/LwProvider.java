/*
 * No-argument function that calls one static lw2 method on the stored instance. Kind 0 calls b,
 * kind 1 calls d, kind 2 calls c, and any other kind calls a.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function0;

import yads.lw2;

public final class LwProvider implements Function0 {
    public final int kind;

    public final lw2 source;

    public LwProvider(lw2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return lw2.b(source);
            case 1: return lw2.d(source);
            case 2: return lw2.c(source);
            default: return lw2.a(source);
        }
    }
}
