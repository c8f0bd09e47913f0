/*
 * ob3 callback that holds a cf target, a vb3 source and an xi3 listener. When invoked it casts its
 * single argument to ef and hands all four values to one rn0 overload picked by kind.
 */
package app.dispatch3;

import yads.cf;
import yads.ef;
import yads.ob3;
import yads.vb3;
import yads.xi3;

public final class EventCallback implements ob3 {
    public final int kind;

    public final cf target;

    public final vb3 source;

    public final xi3 listener;

    public EventCallback(cf target, vb3 source, xi3 listener, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.listener = listener;
    }

    @Override public void invoke(Object p1) {
        switch (kind) {
            case 0: {
                xi3 listener = this.listener;
                ef result = (ef) p1;
                // Kind 0 uses rn0.b, kind 1 uses rn0.c, and every other kind uses rn0.a. Each call
                // takes its arguments in the order target, source, listener, result.
                yads.rn0.b(target, source, listener, result);
                return;
            }
            case 1: {
                xi3 listener = this.listener;
                ef result = (ef) p1;
                yads.rn0.c(target, source, listener, result);
                return;
            }
            default: {
                xi3 listener = this.listener;
                ef result = (ef) p1;
                yads.rn0.a(target, source, listener, result);
                return;
            }
        }
    }
}
