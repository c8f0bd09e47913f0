// Stand-in for Ktor's created client plugin.
package uc;

import kotlin.jvm.functions.Function1;

/**
 * Unlike Ktor's created plugin, this one has no prepare or install step.
 */
public final class e {
    public final ed.a key;
    public final Object config;
    public final Function1<?, ?> body;

    public e(ed.a key, Object config, Function1<?, ?> body) {
        this.key = key;
        this.config = config;
        this.body = body;
    }
}
