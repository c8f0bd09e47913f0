package app.image

import okhttp3.OkHttpClient

/**
 * Creates a new [OkHttpClient] on every call.
 */
object OkHttpClientFactory : () -> OkHttpClient {

  /**
   * Clients are not shared; each has its own connection pool and dispatcher.
   */
  override fun invoke(): OkHttpClient = OkHttpClient()

}
