package app.intercept

import app.image.LoadEventListener
import app.request.FetchRequest
import app.request.FetchResult
import app.size.ImageSize

/** The interceptors of a load from index on; proceed runs the one at index with the rest after it. */
class InterceptorChain(
  val initialRequest: FetchRequest,
  val interceptors: List<Interceptor>,
  val index: Int,
  val request: FetchRequest,
  val size: ImageSize,
  val eventListener: LoadEventListener,
  val isPlaceholderCached: Boolean,
) {
  suspend fun proceed(request: FetchRequest): FetchResult {
    val next = InterceptorChain(initialRequest, interceptors, index + 1, request, size, eventListener, isPlaceholderCached)
    return interceptors[index].intercept(next)
  }
}
