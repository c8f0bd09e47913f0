/*
 * One-argument function over a tm1 target. Kind 0 casts the argument to String and calls pm1.a
 * with it; any other kind unboxes an Integer and calls the int overload of pm1.a.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function1;

import yads.pm1;
import yads.tm1;

public final class StringIntMapper implements Function1 {
    public final int kind;

    public final tm1 target;

    public StringIntMapper(tm1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public Object invoke(Object p1) {
        switch (kind) {
            case 0: return pm1.a(target, (String) p1);
            default: {
                // A null argument throws NullPointerException here, and a non-Integer argument
                // throws ClassCastException.
                int intValue = (Integer) p1;
                return pm1.a(target, intValue);
            }
        }
    }
}
