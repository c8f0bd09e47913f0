// Stand-in for ktor's HttpStatusCode under its R8 name (its table and value are read under shrunk names): a code with its description.
package ad;

import java.util.HashMap;
import java.util.Map;

public final class z {
    public static final z f = new z(204, "No Content");
    public static final z j = new z(304, "Not Modified");
    /** Known codes by value, as the real class keeps them. */
    public static final Map<Integer, z> r = new HashMap<>();

    static {
        for (z known : new z[] {new z(200, "OK"), new z(201, "Created"), f, new z(301, "Moved Permanently"), new z(302, "Found"), j,
                new z(400, "Bad Request"), new z(401, "Unauthorized"), new z(403, "Forbidden"), new z(404, "Not Found"),
                new z(500, "Internal Server Error"), new z(503, "Service Unavailable")}) {
            r.put(known.c, known);
        }
    }

    public final int c;
    public final String description;

    public z(int value, String description) {
        this.c = value;
        this.description = description;
    }
}
