/*
 * ob3 callback that binds a cf target and an Exception at construction. On invoke it casts its
 * argument to ef and passes all three values to one rn0 overload chosen by kind.
 */
package app.dispatch3;

import yads.cf;
import yads.ef;
import yads.ob3;

public final class ErrorCallback implements ob3 {
    public final int kind;

    public final cf target;

    public final Exception error;

    public ErrorCallback(cf target, Exception error, int kind) {
        this.kind = kind;
        this.target = target;
        this.error = error;
    }

    @Override public void invoke(Object p1) {
        switch (kind) {
            case 0: {
                Exception error = this.error;
                // An argument that is not an ef throws ClassCastException here, while null passes
                // the cast.
                ef result = (ef) p1;
                yads.rn0.a(target, error, result);
                return;
            }
            case 1: {
                Exception error = this.error;
                ef result = (ef) p1;
                yads.rn0.c(target, error, result);
                return;
            }
            default: {
                Exception error = this.error;
                ef result = (ef) p1;
                // Kind 0 maps to rn0.a, kind 1 to rn0.c, and every other kind to rn0.b, so the
                // mapping does not follow letter order.
                yads.rn0.b(target, error, result);
                return;
            }
        }
    }
}
