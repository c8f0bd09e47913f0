package app.dispatch3;

import kotlin.jvm.functions.Function0;

import yads.jp1;

/**
 * Kind 0 returns jp1.a of the source, and any other kind returns jp1.b.
 */
public final class JpProvider implements Function0 {
    public final int kind;

    public final jp1 source;

    public JpProvider(jp1 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return jp1.a(source);
            default: return jp1.b(source);
        }
    }
}
