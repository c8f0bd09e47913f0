/*
 * Builds an image cache on demand from the context held by the owner adapter. The memory path
 * picks a fraction of the app's memory class, turns it into a byte cap and wraps a strong cache
 * around a new weak cache. A non-positive cap falls back to FallbackCache instead. The disk path
 * makes one DiskCache under the app cache directory and keeps it in LruCache2.instance, so later
 * calls get the same instance.
 */
package app.image

import android.app.ActivityManager
import android.content.Context
import android.os.StatFs
import androidx.core.content.ContextCompat
import app.sync.lock.CrossProcessLock
import app.adapter.MultiRoleAdapter
import app.disk.DiskCache
import app.fallback.FallbackCache
import app.memory.MemoryCache
import memory.StrongCache
import app.util.Bitmaps
import app.util.LruCache2
import com.facebook.appevents.s_2
import kotlinx.coroutines.Dispatchers
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath

// kind 0 builds the memory cache, any other kind the shared disk cache.
class CacheFactory(
  val owner: MultiRoleAdapter,
  val kind: Int,
) : () -> Any? {

  override fun invoke(): Any? = when (kind) {
    0 -> {
      val ctx = owner.first as Context
      Bitmaps.CONFIGS
      // Share of the app's memory class used for the cache, smaller on low-RAM devices.
      var memClass = 0.2
      try {
        // If the service is missing, the !! throws and the catch below keeps the 0.2 share.
        val activityManager = ContextCompat.getSystemService(ctx, ActivityManager::class.java)!!
        if (activityManager.isLowRamDevice) {
          memClass = 0.15
        }
      } catch (e: Exception) {
      }
      val weakCache = s_2(0.toByte(), 17)

      var capBytes = 0
      if (memClass > 0.0) {
        Bitmaps.CONFIGS
        // 256 MB is used when the memory class cannot be read.
        var memClassMb = 256
        try {
          val am = ContextCompat.getSystemService(ctx, ActivityManager::class.java)!!
          val isLargeHeap = (ctx.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_LARGE_HEAP) != 0
          memClassMb = if (isLargeHeap) am.largeMemoryClass else am.memoryClass
        } catch (e: Exception) {
        }
        val kilo = 1024.0
        // With the default 0.2 share and a 256 MB class: 0.2 * 256 * 1024 * 1024 = 53687091.2,
        // truncated to 53687091 bytes.
        capBytes = (memClass * memClassMb * kilo * kilo).toInt()
      }

      val lock: StrongCache = if (capBytes > 0) CrossProcessLock(capBytes, weakCache) else FallbackCache(weakCache, 1)
      MemoryCache(lock, weakCache)
    }
    else -> {
      val ctx = owner.first as Context
      // Locking on LruCache2 makes the null check and the assignment one step, so concurrent
      // callers share one DiskCache.
      synchronized(LruCache2) {
        var diskCache = LruCache2.instance
        if (diskCache == null) {
          val fileSystem = FileSystem.SYSTEM
          val dispatcher = Dispatchers.IO
          Bitmaps.CONFIGS
          val cacheDir = ctx.cacheDir
          cacheDir.mkdirs()
          val file = cacheDir.resolve("image_cache")
          val path: Path? = file.toOkioPath()
          checkNotNull(path) { "directory == null" }
          // 2% of the volume, kept between 10 MB and 250 MB.
          var maxSize = 10485760L
          try {
            val fs = StatFs(path.toFile().absolutePath)
            // A 64 GiB volume gives about 1.37e9 bytes, clamped down to 262144000. A 256 MiB
            // volume gives about 5.4e6 bytes, raised to 10485760. A StatFs failure keeps 10485760.
            maxSize = (0.02 * fs.blockCountLong * fs.blockSizeLong).toLong().coerceIn(10485760L, 262144000L)
          } catch (e: Exception) {
          }
          diskCache = DiskCache(maxSize, fileSystem, path, dispatcher)
          LruCache2.instance = diskCache
        }
        diskCache
      }
    }
  }

}
