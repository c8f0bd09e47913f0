// Stand-in for Ktor's Parameters: values by name.
package app.http;

import java.util.List;

public interface Parameters {
    List<String> getAll(String name);
}
