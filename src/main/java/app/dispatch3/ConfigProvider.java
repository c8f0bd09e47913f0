/*
 * No-argument function over a stored c84 instance. Kind 0 returns c84.b(source), and any other
 * kind returns c84.a(source).
 */
package app.dispatch3;

import kotlin.jvm.functions.Function0;

import yads.c84;

public final class ConfigProvider implements Function0 {
    public final int kind;

    public final c84 source;

    public ConfigProvider(c84 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return c84.b(source);
            default: return c84.a(source);
        }
    }
}
