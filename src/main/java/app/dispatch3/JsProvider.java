package app.dispatch3;

import kotlin.jvm.functions.Function0;

import yads.js2;

/**
 * Kind 0 returns js2.b of the source, and any other kind returns js2.a.
 */
public final class JsProvider implements Function0 {
    public final int kind;

    public final js2 source;

    public JsProvider(js2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return js2.b(source);
            default: return js2.a(source);
        }
    }
}
