package factory

import android.content.Context
import app.image.LoadEventListener
import app.image.OkHttpClientFactory
import app.image.PayloadStore
import app.intercept.FetchInterceptor
import app.intercept.Interceptor

/** Builds the process's image loader: the application's context, the fetch interceptor last. */
object StoreFactory {
  @JvmStatic
  fun create(context: Context): PayloadStore {
    val interceptors = ArrayList<Interceptor>()
    val store = PayloadStore(context.applicationContext, interceptors, object : LoadEventListener {})
    interceptors.add(FetchInterceptor(store, OkHttpClientFactory()))
    return store
  }
}
