// Stand-in for Ktor's map of value lists, with names compared case-insensitively as in its headers.
package stringvalues;

import java.util.List;
import java.util.TreeMap;

public class ValuesMap extends TreeMap<String, List<String>> {
    public ValuesMap() {
        super(String.CASE_INSENSITIVE_ORDER);
    }
}
