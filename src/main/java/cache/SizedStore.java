package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps at most maxSize entries, dropping the least recently used. */
public final class SizedStore extends LinkedHashMap<Object, Object> {
    public final int maxSize;

    public SizedStore(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > maxSize;
    }
}
