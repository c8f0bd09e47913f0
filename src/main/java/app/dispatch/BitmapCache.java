package app.dispatch;

import app.sync.lock.CrossProcessLock;

import coil.memory.MemoryCache;

import com.facebook.appevents.s_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import memory.CacheEntry;

/**
 * The strong cache's least-recently-used map, sized in bytes (a is the maximum, d the current
 * size, c the lock). An entry that leaves it goes on to the owner's weak cache.
 */
public final class BitmapCache {
    public int a;
    public final Object c = new Object();
    public int d;
    public final CrossProcessLock owner;
    private final LinkedHashMap<MemoryCache.Key, CacheEntry> entries = new LinkedHashMap<>(0, 0.75f, true);

    public BitmapCache(int maxSize, CrossProcessLock owner) {
        this.a = maxSize;
        this.owner = owner;
    }

    public CacheEntry c(MemoryCache.Key key) {
        synchronized (c) {
            return entries.get(key);
        }
    }

    public CacheEntry d(MemoryCache.Key key, CacheEntry entry) {
        CacheEntry previous;
        synchronized (c) {
            d += entry.size;
            previous = entries.put(key, entry);
            if (previous != null) {
                d -= previous.size;
            }
        }
        if (previous != null) {
            removed(key, previous);
        }
        h(a);
        return previous;
    }

    public CacheEntry e(MemoryCache.Key key) {
        CacheEntry previous;
        synchronized (c) {
            previous = entries.remove(key);
            if (previous != null) {
                d -= previous.size;
            }
        }
        if (previous != null) {
            removed(key, previous);
        }
        return previous;
    }

    /** Evicts the least recently used entries until the size is at most maxSize (-1 empties it). */
    public void h(int maxSize) {
        while (true) {
            Map.Entry<MemoryCache.Key, CacheEntry> eldest;
            synchronized (c) {
                if (d <= maxSize || entries.isEmpty()) {
                    return;
                }
                Iterator<Map.Entry<MemoryCache.Key, CacheEntry>> it = entries.entrySet().iterator();
                eldest = it.next();
                it.remove();
                d -= eldest.getValue().size;
            }
            removed(eldest.getKey(), eldest.getValue());
        }
    }

    private void removed(MemoryCache.Key key, CacheEntry entry) {
        ((s_2) owner.channel).i(key, entry.bitmap, entry.extras, entry.size);
    }
}
