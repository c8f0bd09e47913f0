package app.image

import app.request.FetchRequest
import app.request.FetchResult

/** Hears a load start and end. */
interface LoadEventListener {
  fun onStart(request: FetchRequest) {}

  fun onSuccess(request: FetchRequest, result: FetchResult) {}

  fun onError(request: FetchRequest, result: FetchResult) {}
}
