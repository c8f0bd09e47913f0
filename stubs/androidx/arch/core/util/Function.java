// Stand-in for AndroidX arch core's Function.
package androidx.arch.core.util;

public interface Function<I, O> {
    O apply(I input);
}
