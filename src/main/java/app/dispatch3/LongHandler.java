/*
 * One-argument function that unboxes its Long argument and returns vh5.a for kind 0, or vh5.b for
 * any other kind, applied to the stored vh5 target and that value.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function1;

import yads.vh5;

public final class LongHandler implements Function1 {
    public final int kind;

    public final vh5 target;

    public LongHandler(vh5 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public Object invoke(Object p1) {
        int kind = this.kind;
        Long value = (Long) p1;
        switch (kind) {
            case 0: {
                // Unboxing throws NullPointerException if invoke receives null.
                long longValue = value;
                return yads.vh5.a(target, longValue);
            }
            default: {
                long longValue = value;
                return yads.vh5.b(target, longValue);
            }
        }
    }
}
