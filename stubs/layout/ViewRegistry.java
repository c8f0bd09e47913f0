// Stand-in for the Facebook SDK's codeless registry of recorded view paths.
package layout;

import java.util.HashMap;
import java.util.Map;

public final class ViewRegistry {
    public static final Map<String, String> views = new HashMap<>();
}
