// Stand-in for Ktor's ParametersBuilder: values per name, in insertion order.
package params;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParametersBuilder {
    private final LinkedHashMap<String, List<String>> values = new LinkedHashMap<>();

    public ParametersBuilder() {
    }

    /**
     * The size is ignored; Ktor uses it only as the map's initial capacity.
     */
    public ParametersBuilder(int size) {
    }

    public Map<String, List<String>> getValues() {
        return values;
    }

    public Set<Map.Entry<String, List<String>>> entries() {
        return values.entrySet();
    }

    public void appendAll(String name, Iterable<String> items) {
        List<String> list = values.computeIfAbsent(name, k -> new ArrayList<>());
        for (String item : items) list.add(item);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }
}
