/*
 * No-argument function that holds only a kind. On invoke it returns the result of one of thirty
 * static calls on various yads types, all but one of which take no arguments.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function0;

public final class SingletonProvider implements Function0 {
    public final int kind;

    public SingletonProvider(int kind) {
        this.kind = kind;
    }

    @Override public Object invoke() {
        switch (kind) {
            // Each branch makes a fresh call on every invoke; whether the caller gets a shared
            // object or a new one is decided by the callee, not by this class.
            case 0: return yads.ej0.e();
            case 1: return yads.ej0.l();
            case 2: return yads.ej0.a();
            case 3: return yads.ej0.n();
            case 4: return yads.ep3.c();
            case 5: return yads.ev0.b();
            case 6: return yads.ev0.a();
            case 7: return yads.fd_2.a();
            case 8: return yads.fi4.a();
            case 9: return yads.fj4.a();
            case 10: return yads.fs3.a();
            case 11: return yads.g66.a();
            case 12: return yads.gk0.a();
            case 13: return yads.gk0.b();
            case 14: return yads.gk0.c();
            case 15: return yads.hg4.a();
            case 16: return yads.hi4.a();
            case 17: return yads.ih4.a();
            case 18: return yads.ip3.c();
            case 19: return yads.ix2.c();
            // Kind 20 is the only branch that passes an argument. It supplies a null
            // CoroutineScope, cast so the compiler resolves the js2.a overload that takes that
            // type.
            case 20: return yads.js2.a((kotlinx.coroutines.CoroutineScope) null);
            case 21: return yads.kf1.a();
            case 22: return yads.ko3.a();
            case 23: return yads.kw2.c();
            case 24: return yads.lp3.c();
            case 25: return yads.lv5.a();
            case 26: return yads.mw2.c();
            case 27: return yads.nh0.a();
            case 28: return yads.ni4.a();
            // Every kind above 28 or below 0 reaches nw2.b.
            default: return yads.nw2.b();
        }
    }
}
