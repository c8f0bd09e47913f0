// Stand-in for Ktor's StringValuesBuilder: names with lists of values.
package stringvalues;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ValuesBuilder {
    boolean isEditable();

    List<String> getValues(String name);

    Set<Map.Entry<String, List<String>>> entries();

    void appendAll(String name, Iterable<String> values);

    boolean contains(String name);

    void clear();

    boolean isEmpty();

    Set<String> names();
}
