/*
 * No-argument function over a stored t12 instance. Kind 0 returns t12.a(source), and every other
 * kind returns t12.b(source).
 */
package app.dispatch3;

import kotlin.jvm.functions.Function0;

import yads.t12;

public final class T12Provider implements Function0 {
    public final int kind;

    public final t12 source;

    public T12Provider(t12 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return t12.a(source);
            default: return t12.b(source);
        }
    }
}
