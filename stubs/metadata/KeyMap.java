// Stand-in for the Facebook SDK's user-data key map.
package metadata;

import java.util.HashMap;

public final class KeyMap {
    public final HashMap<String, String> entries = new HashMap<>();
    private final int maxEntries;

    public KeyMap(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    // False when the value is unchanged or the map is full and the key is new.
    public synchronized boolean put(String key, String value) {
        if (entries.size() >= maxEntries && !entries.containsKey(key)) return false;
        return !java.util.Objects.equals(entries.put(key, value), value);
    }
}
