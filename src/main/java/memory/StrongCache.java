package memory;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

/** The image loader's strong memory cache: bitmaps held by key until trimmed or evicted. */
public interface StrongCache {
    void put(MemoryCache.Key key, Bitmap bitmap, Map<String, Object> extras);

    CacheSnapshot snapshot(MemoryCache.Key key);

    void trimMemory(int level);
}
