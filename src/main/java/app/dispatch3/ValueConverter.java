/*
 * One-argument function that holds only a kind, which selects one of thirty static converters on
 * yads types. The argument is passed on uncast, except for the branches whose callee needs a
 * specific type.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function1;

public final class ValueConverter implements Function1 {
    public final int kind;

    public ValueConverter(int kind) {
        this.kind = kind;
    }

    @Override public Object invoke(Object p1) {
        switch (kind) {
            case 0: return yads.so1.a(p1);
            case 1: return yads.so1.b(p1);
            case 2: return yads.sp1.a(p1);
            case 3: return yads.t01.a(p1);
            case 4: return yads.t01.b(p1);
            case 5: return yads.t61.a(p1);
            case 6: return yads.t61.b(p1);
            case 7: return yads.t61.c(p1);
            // Kinds 8, 15, 19 and 20 cast the argument to String, so a non-String input throws
            // ClassCastException there; null passes the cast.
            case 8: return yads.tc1.a((String) p1);
            case 9: return yads.ti1.a(p1);
            case 10: return yads.ti1.b(p1);
            case 11: return yads.ti1.c(p1);
            case 12: return yads.ti1.d(p1);
            case 13: return yads.ti1.e(p1);
            case 14: return yads.ti1.f(p1);
            case 15: return yads.tj1.a((String) p1);
            case 16: return yads.u41.a(p1);
            case 17: return yads.u41.b(p1);
            // Kind 18 is the only branch that requires a g50 argument.
            case 18: return yads.v50.a((yads.g50) p1);
            case 19: return yads.vc1.a((String) p1);
            case 20: return yads.vm1.a((String) p1);
            case 21: return yads.vq1.a(p1);
            case 22: return yads.vq1.b(p1);
            case 23: return yads.vq1.c(p1);
            case 24: return yads.vv0.a(p1);
            case 25: return yads.w51.a(p1);
            case 26: return yads.w51.b(p1);
            case 27: return yads.w51.c(p1);
            case 28: return yads.w51.d(p1);
            // Kinds above 28 and negative kinds all fall through to w51.e.
            default: return yads.w51.e(p1);
        }
    }
}
