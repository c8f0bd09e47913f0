/*
 * ob3 callback bound to a cf target and a fixed String message. On invoke it casts its argument to
 * ef and forwards the target, the message and that result to rn0.b for kind 0, or to rn0.a for any
 * other kind.
 */
package app.dispatch3;

import yads.cf;
import yads.ef;
import yads.ob3;

public final class ErrorCallbackWithMessage implements ob3 {
    public final int kind;

    public final cf target;

    public final String message;

    public ErrorCallbackWithMessage(cf target, String message, int kind) {
        this.kind = kind;
        this.target = target;
        this.message = message;
    }

    @Override public void invoke(Object p1) {
        switch (kind) {
            case 0: {
                String message = this.message;
                ef result = (ef) p1;
                yads.rn0.b(target, message, result);
                return;
            }
            default: {
                String message = this.message;
                ef result = (ef) p1;
                yads.rn0.a(target, message, result);
                return;
            }
        }
    }
}
