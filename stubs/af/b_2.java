// Stand-in for a ktor/okio input adapter under its R8 name: wraps the stream it is given.
package af;

import java.io.InputStream;

public final class b_2 {
    public final InputStream stream;

    public b_2(InputStream stream) {
        this.stream = stream;
    }
}
