/*
 * One-argument function that unboxes a Long argument and passes it, together with the stored to1
 * source and b85 reader, to no1.a for kind 0 or no1.b otherwise, returning that call's result.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function1;

import yads.b85;
import yads.to1;

public final class LongDispatcher implements Function1 {
    public final int kind;

    public final to1 source;

    public final b85 reader;

    public LongDispatcher(to1 source, b85 reader, int kind) {
        this.kind = kind;
        this.source = source;
        this.reader = reader;
    }

    @Override public Object invoke(Object p1) {
        int kind = this.kind;
        // A non-Long argument throws ClassCastException here; a null argument passes the cast but
        // throws NullPointerException when unboxed below.
        Long value = (Long) p1;
        switch (kind) {
            case 0: {
                long longValue = value;
                return yads.no1.a(source, reader, longValue);
            }
            default: {
                long longValue = value;
                return yads.no1.b(source, reader, longValue);
            }
        }
    }
}
