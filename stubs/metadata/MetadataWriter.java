// Stand-in for the Facebook SDK's user-data writer: keeps what it was asked to write.
package metadata;

import java.util.HashMap;
import java.util.Map;

public class MetadataWriter {
    public final HashMap<String, Object> written = new HashMap<>();

    public void writeValue(String id, String value) {
        written.put(id, value);
    }

    public void writeMap(String id, Map<?, ?> map, boolean option) {
        written.put(id, new HashMap<>(map));
    }
}
