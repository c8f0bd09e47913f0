/*
 * One-argument function that holds a pb1 source, a dc1 resolver, a jb1 key and w52 options. It
 * returns pb1.b for kind 0 or pb1.a for any other kind, each given the four stored values followed
 * by the argument.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function1;

import yads.dc1;
import yads.jb1;
import yads.pb1;
import yads.w52;

public final class ResultMapper implements Function1 {
    public final int kind;

    public final pb1 source;

    public final dc1 resolver;

    public final jb1 key;

    public final w52 options;

    public ResultMapper(pb1 source, dc1 resolver, jb1 key, w52 options, int kind) {
        this.kind = kind;
        this.source = source;
        this.resolver = resolver;
        this.key = key;
        this.options = options;
    }

    @Override public Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                jb1 key = this.key;
                w52 options = this.options;
                // The argument is passed on as Object with no cast, so a value of the wrong type
                // does not fail in this class.
                return yads.pb1.b(source, resolver, key, options, p1);
            }
            default: {
                jb1 key = this.key;
                w52 options = this.options;
                return yads.pb1.a(source, resolver, key, options, p1);
            }
        }
    }
}
