/*
 * Adapts the two pb1.a overloads to a one-argument function bound to a dc1 target; kind decides
 * whether the argument is cast to Bitmap or to Drawable.
 */
package app.dispatch3;

import kotlin.jvm.functions.Function1;

import yads.dc1;
import yads.pb1;

public final class BitmapMapper implements Function1 {
    public final int kind;

    public final dc1 target;

    public BitmapMapper(dc1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public Object invoke(Object p1) {
        switch (kind) {
            case 0: return pb1.a(target, (android.graphics.Bitmap) p1);
            // Bitmap is not a Drawable, so a Bitmap passed with any kind other than 0 throws
            // ClassCastException here.
            default: return pb1.a(target, (android.graphics.drawable.Drawable) p1);
        }
    }
}
