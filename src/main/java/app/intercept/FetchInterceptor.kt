package app.intercept

import android.graphics.BitmapFactory
import app.image.PayloadStore
import app.request.FetchResult
import memory.CacheSnapshot
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The last interceptor: the bitmap from the memory cache, else the bytes from the disk cache, else
 * from the network; what is fetched is kept in both caches.
 */
class FetchInterceptor(val store: PayloadStore, val client: OkHttpClient) : Interceptor {
  override suspend fun intercept(chain: InterceptorChain): FetchResult {
    val request = chain.request
    val key = coil.memory.MemoryCache.Key(request.url)
    store.memoryCache[key]?.let { return FetchResult(request, it.bitmap, "MEMORY", null) }
    var source = "DISK"
    val bytes = store.diskCache.read(request.url) ?: run {
      source = "NETWORK"
      client.newCall(Request.Builder().url(request.url).build()).execute().use { response ->
        if (!response.isSuccessful) return FetchResult(request, null, source, IllegalStateException("HTTP " + response.code))
        response.body!!.bytes().also { store.diskCache.write(request.url, it) }
      }
    }
    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
      ?: return FetchResult(request, null, source, IllegalStateException("Cannot decode the image"))
    store.memoryCache.put(key, CacheSnapshot(bitmap, emptyMap()))
    return FetchResult(request, bitmap, source, null)
  }
}
