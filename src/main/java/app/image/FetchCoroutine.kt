/*
 * Forwards the request to the store's action with 0 or 1, chosen by kind. Only kind 0 casts the
 * result to FetchResult.
 */
package app.image

import app.request.FetchRequest
import app.request.FetchResult
import kotlinx.coroutines.CoroutineScope

class FetchCoroutine(
  val loader: PayloadStore,
  val request: FetchRequest,
  val kind: Int,
) : suspend (CoroutineScope) -> Any? {

  override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
    0 -> loader.action(request, 0, ) as FetchResult
    else -> loader.action(request, 1)
  }

}
