// Stand-in for ktor's HeadersImpl under its R8 name: holds the header values it is built from.
package ad;

import java.util.List;
import java.util.Map;

public final class s_2 {
    public final Map<String, List<String>> values;

    public s_2(Map<String, List<String>> values, int mask) {
        this.values = values;
    }
}
