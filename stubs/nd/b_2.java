// Stand-in for ktor's stream-backed ByteReadChannel under its R8 name: reads the wrapped stream in the call context.
package nd;

import kotlin.coroutines.CoroutineContext;

public final class b_2 implements io.ktor.utils.io.t_2 {
    public final af.b_2 source;
    public final CoroutineContext context;

    public b_2(af.b_2 source, CoroutineContext context) {
        this.source = source;
        this.context = context;
    }
}
