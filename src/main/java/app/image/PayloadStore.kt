package app.image

import android.content.Context
import android.graphics.Bitmap
import app.adapter.MultiRoleAdapter
import app.disk.DiskCache
import app.intercept.Interceptor
import app.memory.MemoryCache
import app.request.FetchRequest
import app.request.FetchResult
import app.suspend.ContinuationStep
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The image loader: its interceptors (the last one fetches), its memory and disk caches, and the
 * listener told of each load.
 */
class PayloadStore(
  context: Context,
  @JvmField val interceptors: List<Interceptor>,
  @JvmField val listener: LoadEventListener,
) {
  /** The builder's slots: the application context in first. */
  @JvmField
  val builder = MultiRoleAdapter(0, context, null, null)

  val memoryCache: MemoryCache by lazy { CacheFactory(builder, 0).invoke() as MemoryCache }

  val diskCache: DiskCache by lazy { CacheFactory(builder, 1).invoke() as DiskCache }

  /** Runs a load (type 0 waits for it, 1 was enqueued) and gives its result. */
  suspend fun action(request: FetchRequest, type: Int): Any? =
    suspendCoroutineUninterceptedOrReturn { execute(this, request, type, it) }

  companion object {
    /**
     * The load's steps: label 0 tells the listener, looks for a cached placeholder and runs the
     * interceptor chain off the main thread; label 1 tells the listener the outcome.
     */
    @JvmStatic
    fun execute(owner: PayloadStore, request: FetchRequest?, type: Int, continuation: Continuation<*>): Any? {
      val step = if (continuation is FetchContinuation && continuation.label and Int.MIN_VALUE != 0) {
        continuation.label -= Int.MIN_VALUE
        continuation
      } else {
        FetchContinuation(owner, continuation)
      }
      val outcome: FetchResult
      when (step.label) {
        0 -> {
          ContinuationStep.throwOnFailure(step.result)
          val fetch = request!!
          val listener = owner.listener
          listener.onStart(fetch)
          val placeholder: Bitmap? = owner.memoryCache[coil.memory.MemoryCache.Key(fetch.url)]?.bitmap
          step.store = owner
          step.listener = listener
          step.request = fetch
          step.bitmap = placeholder
          step.label = 1
          val work: suspend () -> Any? = {
            withContext(Dispatchers.IO) { DownloadCoroutine(fetch, owner, fetch.size, listener, placeholder, 0).invoke(this) }
          }
          val result = try {
            work.startCoroutineUninterceptedOrReturn(step)
          } catch (e: Throwable) {
            FetchResult(fetch, null, null, e)
          }
          if (result === COROUTINE_SUSPENDED) return result
          outcome = result as FetchResult
        }
        1 -> {
          outcome = try {
            ContinuationStep.throwOnFailure(step.result)
            step.result as FetchResult
          } catch (e: Throwable) {
            FetchResult(step.request, null, null, e)
          }
        }
        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
      }
      if (outcome.error == null) step.listener.onSuccess(step.request, outcome) else step.listener.onError(step.request, outcome)
      return outcome
    }
  }
}
