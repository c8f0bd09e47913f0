/*
 * A three-argument function that ignores all its arguments and always returns null. INSTANCE is a
 * shared instance.
 */
package app.coroutine;

import kotlin.jvm.functions.Function3;

public final class NoOpFunction3 implements Function3 {

    public static final NoOpFunction3 INSTANCE = new NoOpFunction3();

    @Override
    public final Object invoke(Object param1, Object param2, Object param3) {
        return null;
    }
}
