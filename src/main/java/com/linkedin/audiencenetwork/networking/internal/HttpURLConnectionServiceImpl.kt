/*
 * Sends HTTP requests on the IO coroutine context through java.net.HttpURLConnection, runs any
 * interceptors first and reports the outcome to a caller-supplied listener. Call inject before
 * anything else: logger, mutex and exception handler are lateinit, and execute, initialize and
 * shutdown use the logger or mutex. initialize and shutdown set a volatile flag that isInitialized
 * reads; initialize holds the mutex while it sets the flag and reports it on the main context. The
 * cache methods store nothing.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

import java.net.HttpURLConnection
import java.net.URL

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class HttpURLConnectionServiceImpl constructor(
    private val gson: Gson,
    @CoroutineContextType("MAIN_COROUTINE_CONTEXT")
    private val mainCoroutineContext: CoroutineContext,
    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    private val ioCoroutineContext: CoroutineContext
) : NetworkService {
    /**
     * Volatile so that isInitialized, called from any thread, sees writes made inside IO-context
     * coroutines.
     */
    @Volatile
    private var isHttpURLConnectionServiceInitialized = false
    private lateinit var logger: Logger
    private lateinit var mutex: Mutex
    private lateinit var liUncaughtExceptionHandler: LiUncaughtExceptionHandler

    override fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptor: HttpInterceptor?
    ) {
        // A null interceptor becomes an empty list, so the request goes straight to the network.
        execute(request, listener, responseClass, if (httpInterceptor != null) listOf(httpInterceptor) else listOf())
    }

    override fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptors: List<HttpInterceptor>
    ) {
        logger.debug(TAG, { "execute(${request.url}) called" })
        // Returns at once; interception, the network call and the failure callbacks below all run
        // on the IO context, not the caller's thread.
        CoroutineScope(ioCoroutineContext).launch {
            // Interceptors run in list order; the first one that matches and returns proceed false
            // ends the request, and later ones are never asked.
            for (httpInterceptor in httpInterceptors) {
                if (httpInterceptor.shouldIntercept(request)) {
                    val interceptionResult = httpInterceptor.intercept(request)
                    if (!interceptionResult.proceed) {
                        logger.warn(TAG, { "One of the HttpInterceptors doesn't want to proceed, returning the request" })
                        listener.onFailure("One of the HttpInterceptors doesn't want to proceed, returning the request")
                        return@launch
                    }
                }
            }
            // Forwards the parsed network result to the caller's listener
            val responseListener = object : HttpResponseListener<T> {
                override fun onSuccess(response: HttpResponse<T?>) {
                    listener.onSuccess(response)
                }

                override fun onFailure(errorMessage: String, statusCode: Int) {
                    listener.onFailure(errorMessage, statusCode)
                }
            }

            // with makes the connection the receiver, so this refers to it in the helper calls and
            // in disconnect.
            with(URL(request.url).openConnection() as HttpURLConnection) {
                try {
                    HttpURLConnectionHelper.addFieldsInRequest(this, request)
                    this.connect()
                    HttpURLConnectionHelper.handleNetworkResponse(this, responseClass, responseListener, gson, logger)
                } catch (e: Exception) {
                    logger.error(TAG, { "Something went wrong. Reason: ${e.message}" })
                    listener.onFailure("Something went wrong. Reason: ${e.message}")
                } finally {
                    // Runs after both success and failure, so the connection is released either
                    // way.
                    this.disconnect()
                }
            }
        }
    }

    override fun <T> putDataModelInCache(key: String, serializer: SerializationStrategy<T>, value: T, ttl: Long?) {
        // No-op: this service keeps no cache
    }

    override fun <T : Any> getCachedDataModel(key: String, deserializer: DeserializationStrategy<T>): T? {
        // No-op: this service keeps no cache
        return null
    }

    override fun removeDataFromCache(key: String): Boolean {
        // No-op: this service keeps no cache
        return true
    }

    override fun shutdown() {
        // Launched asynchronously, so isInitialized can still report true briefly after shutdown
        // returns; this path does not take the mutex.
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug(TAG, { "shutdown() called" })
            isHttpURLConnectionServiceInitialized = false
        }
    }

    override fun initialize(complete: (Boolean) -> Unit) {
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug(TAG, { "initialize() called" })
            // The mutex makes concurrent initialize calls check and set the flag one at a time.
            mutex.lock()
            try {
                if (isHttpURLConnectionServiceInitialized) {
                    logger.debug(TAG, { "Already initialized!" })
                } else {
                    isHttpURLConnectionServiceInitialized = true
                }
                // complete runs on the main context while the mutex is still held; the flag is
                // true in both branches unless a concurrent shutdown clears it first.
                withContext(mainCoroutineContext) {
                    complete(isHttpURLConnectionServiceInitialized)
                }
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * Must run before any other method; reading an unset lateinit field throws
     * UninitializedPropertyAccessException.
     */
    fun inject(liUncaughtExceptionHandler: LiUncaughtExceptionHandler, logger: Logger, mutex: Mutex) {
        this.liUncaughtExceptionHandler = liUncaughtExceptionHandler
        this.logger = logger
        this.mutex = mutex
    }

    override fun isInitialized() = isHttpURLConnectionServiceInitialized

    companion object {
        private const val TAG = "HttpURLConnectionServiceImpl"
    }
}
