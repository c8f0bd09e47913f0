// Stand-in for Ktor's StringValues as query parameters: names and their values.
package app.query;

import java.util.List;
import java.util.Set;

public interface QueryParameters {
    Set<String> names();

    List<String> getAll(String name);
}
