/*
 * Keeps HTTP headers in a map whose lookups ignore case, each name with its list of values in
 * order; get gives a name's first value.
 */
package ad;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** HTTP headers: names without case, each with its values in order. */
public final class KeyedSource {
    public final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public KeyedSource(Map<String, List<String>> headers) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // A null name is skipped because the case-insensitive TreeMap would throw on it; names
            // that differ only in case keep the later entry.
            if (entry.getKey() != null) {
                values.put(entry.getKey(), Collections.unmodifiableList(entry.getValue()));
            }
        }
    }

    public String get(String name) {
        List<String> all = values.get(name);
        // An absent name and an empty value list both give null.
        return all == null || all.isEmpty() ? null : all.get(0);
    }

    @Override
    public String toString() {
        return "Headers " + values.entrySet();
    }
}
