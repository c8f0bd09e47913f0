package app.intercept

import app.request.FetchResult

/** One step of a load: it may answer itself or hand the request on down the chain. */
interface Interceptor {
  suspend fun intercept(chain: InterceptorChain): FetchResult
}
