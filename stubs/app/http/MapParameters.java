// Stand-in for Ktor's ParametersImpl: parameters backed by a map of values per name.
package app.http;

import java.util.List;
import java.util.Map;

public class MapParameters implements Parameters {
    private final Map<String, List<String>> values;

    public MapParameters(Map<String, List<String>> values) {
        this.values = values;
    }

    @Override
    public List<String> getAll(String name) {
        return values.get(name);
    }
}
