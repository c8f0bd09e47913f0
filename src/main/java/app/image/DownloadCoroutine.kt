/*
 * Acts as a suspend lambda whose five untyped fields are cast to different types depending on
 * kind. The secondary constructors fill the slots for kinds 1 and 2, so callers need not know the
 * layout. Kind 0 builds an InterceptorChain and returns what proceed gives. Kind 3 waits for the
 * downloader's job before fetching, then wraps the content in a Result.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Rect
import app.download.DownloadOptions
import app.intercept.InterceptorChain
import app.request.FetchRequest
import app.size.ImageSize
import com.google.android.gms.internal.ads.n50
import io.bidmachine.rendering.internal.meanbackground.x
import io.bidmachine.rendering.internal.z
import io.bidmachine.t0
import io.bidmachine.util.cache.k_2
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// kind 0 runs the interceptor chain, 1 runs a task for each corner area of the content bounds,
// 2 runs a block while holding a mutex, 3 downloads a url into a file.
class DownloadCoroutine(
  val vaultId: Any?,
  val vault: Any?,
  val mask: Any?,
  val rendererId: Any?,
  val veil: Any?,
  val kind: Int,
) : suspend (CoroutineScope) -> Any? {

  /**
   * Stores background in vault, rect in mask, context in rendererId and bitmap in veil.
   */
  constructor(bitmap: Bitmap, rect: Rect, background: x, context: CoroutineContext) :
    this(null, background, rect, context, bitmap, 1)

  constructor(mutex: Mutex, block: k_2) : this(null, null, null, mutex, block, 2)

  override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
    0 -> {
      val request = vaultId as FetchRequest
      // The chain starts at index 0 with the request as both original and current. The last
      // argument is true only when veil holds a bitmap.
      val chain = InterceptorChain(
        request,
        (vault as PayloadStore).interceptors,
        0,
        request,
        mask as ImageSize,
        rendererId as LoadEventListener,
        (veil as Bitmap?) != null
      )
      chain.proceed(request)
    }
    1 -> {
      val background = vault as x
      val holder = background.d
      val rect = mask as Rect
      val b = holder.d_3 as io.bidmachine.rendering.internal.meanbackground.f
      // An empty rect yields no areas, so awaitAll gets an empty list and returns at once.
      // Otherwise, with a 100x80 rect at the origin, offset 10 and size 20, corner 0 is
      // (10,10,30,30) and corner 3 is (70,50,90,70).
      val wallsToBlur = if (rect.isEmpty) emptyList() else (0 until 4).map { corner ->
        val calculator = b.c
        val offset = calculator.a(rect.width(), rect.height(), b.a_4)
        val size = calculator.a(rect.width(), rect.height(), b.b)
        when (corner) {
          0 -> {
            val left = rect.left + offset
            val top = rect.top + offset
            Rect(left, top, left + size, size + top)
          }
          1 -> {
            val right = rect.right - offset
            val top = rect.top + offset
            Rect(right - size, top, right, size + top)
          }
          2 -> {
            val left = rect.left + offset
            val bottom = rect.bottom - offset
            Rect(left, bottom - size, size + left, bottom)
          }
          else -> {
            val right = rect.right - offset
            val bottom = rect.bottom - offset
            Rect(right - size, bottom - size, right, bottom)
          }
        }
      }

      val context = rendererId as CoroutineContext
      val bitmap = veil as Bitmap
      // Each area runs as an async child of scope. awaitAll resumes when all have finished and
      // throws if any of them fails.
      val tasks = wallsToBlur.map { area ->
        @Suppress("UNCHECKED_CAST")
        scope.async(
          context + z.e.a(),
          block = t0(background, bitmap, area, null, 4) as suspend CoroutineScope.() -> Any?
        )
      }
      tasks.awaitAll()
    }
    2 -> {
      val mutex = rendererId as Mutex
      val block = veil as k_2
      // withLock releases the mutex even when the block throws, so other callers are not left
      // waiting.
      mutex.withLock {
        @Suppress("UNCHECKED_CAST")
        (block as suspend (CoroutineScope) -> Any?).invoke(scope)
      }
    }
    else -> {
      val downloader = vaultId as n50
      (downloader.j as Job).join()
      val client = ((vaultId as n50).g as Lazy<*>).value as io.bidmachine.util.download.j_2
      val url = vault as String
      val file = mask as File
      val options = rendererId as DownloadOptions
      val result = client.a(url, file, options)
      val content = result.getOrNull() as io.bidmachine.util.download.b_2?
      val owner = vaultId as n50
      val lock = owner.h
      val key = veil as io.bidmachine.util.download.e
      // The key's entry is removed under the owner's lock whether the download succeeded or
      // failed.
      synchronized(lock) {
        @Suppress("UNCHECKED_CAST")
        (owner.i as LinkedHashMap<Any?, Any?>).remove(key) as io.bidmachine.util.download.c_2?
      }
      // A null content gives a failure carrying the url. Its cause is the download's exception, or
      // null if the download succeeded with null content.
      if (content != null) {
        Result.success(content)
      } else {
        Result.failure<io.bidmachine.util.download.b_2>(
          Exception("Failed to download content from url (${vault as String})", result.exceptionOrNull())
        )
      }
    }
  }

}
