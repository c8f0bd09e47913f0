// Stand-in for Ktor's URL path constants.
package urls;

import java.util.Collections;
import java.util.List;

public final class UrlPaths {
    public static final List<String> ROOT_PATH = Collections.singletonList("");
}
