package app.memory

import com.facebook.appevents.s_2
import memory.CacheSnapshot
import memory.StrongCache

/** The image memory cache: bitmaps held strongly within a byte budget, then weakly. */
class MemoryCache(val strongCache: StrongCache, val weakCache: s_2) {
  operator fun get(key: coil.memory.MemoryCache.Key): CacheSnapshot? =
    strongCache.snapshot(key) ?: weakCache.get(key)

  fun put(key: coil.memory.MemoryCache.Key, snapshot: CacheSnapshot) =
    strongCache.put(key, snapshot.bitmap, snapshot.extras)
}
