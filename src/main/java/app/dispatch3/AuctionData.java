/*
 * Wraps a ca6 instance as a no-argument function; the kind fixed at construction picks which
 * static ca6 method receives that instance on each invoke.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function0;

import yads.ca6;

public final class AuctionData implements Function0 {
    public final int kind;

    public final ca6 source;

    public AuctionData(ca6 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return ca6.a(source);
            case 1: return ca6.b(source);
            // Any kind other than 0 or 1, negatives included, falls through to ca6.c.
            default: return ca6.c(source);
        }
    }
}
