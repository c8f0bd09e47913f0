// Stand-in for Ktor's HttpClientPlugin.
package tc;

import kotlin.jvm.functions.Function1;

public interface z {
    void G(Object plugin, nc.e scope);

    ed.a getKey();

    Object s(Function1<?, ?> block);
}
