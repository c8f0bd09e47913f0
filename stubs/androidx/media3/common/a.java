// Stand-in for a media3 outlined lambda (an SDK's copy): an extractor's class name.
package androidx.media3.common;

import java.util.function.Function;

public final class a implements Function<Object, Object> {
    public final int kind;

    public a(int kind) { this.kind = kind; }

    @Override
    public Object apply(Object value) { return value.getClass().getSimpleName(); }
}
