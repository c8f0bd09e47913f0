/*
 * ob3 callback bound to an xe4 target. It casts each argument to hf4 and forwards both values to
 * one of nine z32 methods: kinds 0 to 5 map to d through i, kind 6 to a, kind 7 to b, and anything
 * else to c.
 */
package app.dispatch3;

import yads.hf4;
import yads.ob3;
import yads.xe4;

public final class ResultCallback implements ob3 {
    public final int kind;

    public final xe4 target;

    public ResultCallback(xe4 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void invoke(Object p1) {
        switch (kind) {
            case 0: yads.z32.d(target, (hf4) p1); return;
            case 1: yads.z32.e(target, (hf4) p1); return;
            case 2: yads.z32.f(target, (hf4) p1); return;
            case 3: yads.z32.g(target, (hf4) p1); return;
            case 4: yads.z32.h(target, (hf4) p1); return;
            case 5: yads.z32.i(target, (hf4) p1); return;
            case 6: yads.z32.a(target, (hf4) p1); return;
            case 7: yads.z32.b(target, (hf4) p1); return;
            default: yads.z32.c(target, (hf4) p1); return;
        }
    }
}
