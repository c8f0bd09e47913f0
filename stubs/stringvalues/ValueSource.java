// Stand-in for Ktor's StringValues: hands each name and its values to a body.
package stringvalues;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ValueSource {
    void forEach(Function2<? super String, ? super List<String>, Unit> body);
}
