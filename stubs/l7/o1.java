// Stand-in for Guava's Lists (an SDK's copy): C is transform.
package l7;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class o1 {
    public static List<Object> C(List<?> list, Function<Object, Object> fn) {
        ArrayList<Object> out = new ArrayList<>(list.size());
        for (Object item : list) out.add(fn.apply(item));
        return out;
    }
}
