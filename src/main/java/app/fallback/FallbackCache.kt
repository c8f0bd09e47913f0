package app.fallback

import android.graphics.Bitmap
import com.facebook.appevents.s_2
import coil.memory.MemoryCache
import memory.CacheSnapshot
import memory.StrongCache

/** A strong cache with no budget (kind 1): it keeps nothing and passes each bitmap to the weak cache. */
class FallbackCache(val weakCache: s_2, val kind: Int) : StrongCache {
  override fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>) =
    weakCache.i(key, bitmap, extras, bitmap.allocationByteCount)

  override fun snapshot(key: MemoryCache.Key): CacheSnapshot? = null

  override fun trimMemory(level: Int) {}
}
