/*
 * Sends HTTP requests through one Volley RequestQueue and also uses that queue's cache as a JSON
 * store for serialized data models. The constructor builds the queue, and inject must then supply
 * the logger, mutex, clock and other collaborators, because every other method reads those fields.
 * initialize starts the queue once under the mutex. execute wraps each request in a
 * VolleyHttpRequest whose listener shows successful responses to interceptors, and interceptors
 * can veto a request before it is queued. shutdown stops the queue and clears the initialized
 * flag.
 */
package com.linkedin.audiencenetwork.networking.internal

import android.content.Context

import com.android.volley.Cache
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

/**
 * Implementation of [NetworkService] that uses [Volley] to perform network calls.
 *
 * The remaining dependencies are supplied through [inject]; the [Mutex] passed there guards
 * the initialization of the service.
 *
 * @property appContext Application context.
 * @property gson [Gson] instance passed to each [VolleyHttpRequest].
 * @property defaultCoroutineContext [CoroutineContext] which allows coroutines to execute on a default dispatcher.
 * @property ioCoroutineContext [CoroutineContext] which allows coroutines to execute on an IO dispatcher.
 * @property mainCoroutineContext [CoroutineContext] which allows coroutines to execute on a Main dispatcher.
 */
open class VolleyNetworkServiceImpl(
    private val appContext: Context,
    private val gson: Gson,
    @CoroutineContextType("DEFAULT_COROUTINE_CONTEXT") private val defaultCoroutineContext: CoroutineContext,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    @CoroutineContextType("MAIN_COROUTINE_CONTEXT") private val mainCoroutineContext: CoroutineContext,
) : NetworkService {

    /**
     * Created at construction; its cache also backs the data-model cache methods below.
     */
    private val queue: RequestQueue = Volley.newRequestQueue(appContext)
    /**
     * Set only by inject. Reading any of these before inject throws
     * UninitializedPropertyAccessException, so initialize, execute and the cache methods all
     * depend on inject having run first.
     */
    private lateinit var liUncaughtExceptionHandler: LiUncaughtExceptionHandler
    private lateinit var logger: Logger
    private lateinit var telemetryService: TelemetryService
    private lateinit var mutex: Mutex
    private lateinit var clock: Clock

    /**
     * initialize and shutdown write this flag inside coroutines, and isInitialized reads it from
     * any thread, so it is volatile.
     */
    @Volatile
    private var isVolleyNetworkServiceInitialized = false

    fun inject(
        liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
        logger: Logger,
        telemetryService: TelemetryService,
        mutex: Mutex,
        clock: Clock,
    ) {
        this.liUncaughtExceptionHandler = liUncaughtExceptionHandler
        this.logger = logger
        this.telemetryService = telemetryService
        this.mutex = mutex
        this.clock = clock
    }

    /**
     * Returns at once. The work runs on the IO context, and the callback receives the flag's value
     * on the main context. That value is true both for a fresh initialization and for one that had
     * already finished.
     */
    override fun initialize(complete: (success: Boolean) -> Unit) {
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug(VolleyNetworkServiceImpl::class.simpleName) { "initialize() called" }
            // The check and the set happen together under the mutex, so concurrent calls that
            // share this mutex start the queue at most once.
            mutex.withLock {
                if (isVolleyNetworkServiceInitialized) {
                    logger.debug(VolleyNetworkServiceImpl::class.simpleName) { "Already initialized!" }
                } else {
                    var scenario = ""
                    // When this flag in the private preferences file is true, the queue is not
                    // started, yet the service is still marked initialized below.
                    val isInitializationForShutdown = appContext
                        .getSharedPreferences("init_for_shutdown_shared_preferences", Context.MODE_PRIVATE)
                        .getBoolean("initialization_for_shutdown", false)

                    // When initialized only to shut down, the request queue is not started.
                    if (isInitializationForShutdown) {
                        scenario = "for_shutdown"
                    } else {
                        queue.start()
                    }

                    isVolleyNetworkServiceInitialized = true

                    logger.debug(VolleyNetworkServiceImpl::class.simpleName) {
                        "initialize(${scenario}) success? $isVolleyNetworkServiceInitialized"
                    }
                }

                // The callback runs while the mutex is still held, so a second initialize waits
                // until this callback has returned.
                withContext(mainCoroutineContext) {
                    complete(isVolleyNetworkServiceInitialized)
                }
            }
        }
    }

    override fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptor: HttpInterceptor?,
    ) {
        // A single nullable interceptor becomes a one-element list or an empty list, so both
        // overloads share one code path.
        return execute(
            request,
            listener,
            responseClass,
            if (httpInterceptor != null) listOf(httpInterceptor) else emptyList(),
        )
    }

    override fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptors: List<HttpInterceptor>,
    ) {
        logger.debug(VolleyNetworkServiceImpl::class.simpleName) { "execute(${request.url}) called" }

        // Wraps the caller's listener so interceptors see a successful response before the caller
        // does. Failures pass straight through.
        val responseListener = object : HttpResponseListener<T> {
            override fun onSuccess(response: HttpResponse<T?>) {
                // Execute all interceptors when the network request is successful.
                httpInterceptors.forEach { interceptor ->
                    if (interceptor.shouldIntercept(request)) {
                        // shouldIntercept is asked again here, after the response arrives, so an
                        // interceptor sees the response only if it still claims the request.
                        interceptor.intercept(response)
                    }
                }
                listener.onSuccess(response)
            }

            override fun onFailure(reason: String, httpStatusCode: Int) {
                listener.onFailure(reason, httpStatusCode)
            }
        }

        // Built once and queued on whichever path below lets the request through.
        val httpRequest = VolleyHttpRequest(
            request,
            responseListener,
            responseClass,
            liUncaughtExceptionHandler,
            logger,
            gson,
            ioCoroutineContext,
            telemetryService,
        )

        // If there are no interceptors, add request directly to RequestQueue
        if (httpInterceptors.isEmpty()) {
            logger.debug(VolleyNetworkServiceImpl::class.simpleName) {
                "No HttpInterceptor for the request, adding it directly to RequestQueue"
            }
            logger.debug(VolleyNetworkServiceImpl::class.simpleName) {
                "Executing network request: $request"
            }
            queue.add(httpRequest)
            return
        }

        // Check whether any of the given HttpInterceptors wants to intercept the request.
        val requiresInterception = httpInterceptors.any { it.shouldIntercept(request) }
        // No interceptor claims the request, so it is queued unchanged and intercept(request) is
        // never called.
        if (!requiresInterception) {
            logger.debug(VolleyNetworkServiceImpl::class.simpleName) {
                "HttpInterceptors doesn't require interception, adding the request to RequestQueue"
            }
            logger.debug(VolleyNetworkServiceImpl::class.simpleName) {
                "Executing network request: $request"
            }
            queue.add(httpRequest)
            return
        }

        // Check for the go ahead from all of the HttpInterceptors.
        // Report a failure to the listener when any one of the interceptors doesn't allow to proceed.
        httpInterceptors.forEach { interceptor ->
            if (interceptor.shouldIntercept(request)) {
                // Only interceptors whose shouldIntercept returns true are asked, in list order.
                // Example: if A allows and B refuses, A's intercept(request) has already run by
                // the time B stops the loop.
                val proceed = interceptor.intercept(request).proceed
                if (!proceed) {
                    logger.warn(VolleyNetworkServiceImpl::class.simpleName) {
                        "One of the HttpInterceptors doesn't want to proceed, returning the request"
                    }
                    listener.onFailure("One of the HttpInterceptors doesn't want to proceed, request is returned")
                    // forEach is inline, so this return leaves execute itself. The request is
                    // never queued, and later interceptors are not asked.
                    return
                }
            }
        }
        logger.debug(VolleyNetworkServiceImpl::class.simpleName) {
            "All of the HttpInterceptors want to proceed, adding the request to RequestQueue with headers: ${request.headers}"
        }

        logger.debug(VolleyNetworkServiceImpl::class.simpleName) {
            "Executing network request: $request"
        }

        queue.add(httpRequest)
    }

    /**
     * Clears the flag and stops the queue on the IO context without taking the mutex. The call
     * returns before either step happens.
     */
    override fun shutdown() {
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug(VolleyNetworkServiceImpl::class.simpleName) { "shutdown() called" }
            isVolleyNetworkServiceInitialized = false
            queue.stop()
        }
    }

    /**
     * Also true after a shutdown-only initialize, where initialize did not start the queue.
     */
    override fun isInitialized(): Boolean {
        return isVolleyNetworkServiceInitialized
    }

    @Throws(SerializationException::class)
    override fun <T> putDataModelInCache(
        key: String,
        serializer: SerializationStrategy<T>,
        value: T,
        ttl: Long?,
    ) {
        val entry = Cache.Entry()
        // Stores the model as the UTF-8 bytes of its JSON encoding. Encoding errors propagate to
        // the caller as SerializationException.
        entry.data = Json.encodeToString(serializer, value).toByteArray()
        // Records when the entry was written, using the injected clock rather than the system
        // time.
        entry.lastModified = clock.getCurrentTimestamp().timestampInMillis
        // The ttl is stored as given and read back by getCachedDataModel as an absolute expiry
        // time in milliseconds, checked against the clock. Null becomes Long.MAX_VALUE, so such an
        // entry never expires.
        entry.ttl = ttl ?: Long.MAX_VALUE
        queue.cache.put(key, entry)
    }

    override fun <T : Any> getCachedDataModel(
        key: String,
        deserializer: DeserializationStrategy<T>,
    ): T? {
        try {
            // A missing, expired or data-less entry returns null without reporting anything.
            val entry = queue.cache.get(key) ?: return null
            // Example: an entry stored with ttl 1000 and read when the clock shows 1500 gives
            // null. At exactly 1000 it is still returned.
            if (entry.ttl < clock.getCurrentTimestamp().timestampInMillis) {
                return null
            }
            val json = entry.data?.let {
                String(it)
            } ?: return null

            return Json.decodeFromString(deserializer, json)
        } catch (ex: SerializationException) {
            // Only decoding failures are caught here. If the handler returns, the method falls
            // through to null.
            liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(
                tag = VolleyNetworkServiceImpl::class.simpleName,
                throwable = ex,
            )
        }

        return null
    }

    override fun removeDataFromCache(key: String): Boolean {
        // The lookup before removal lets the method report whether an entry existed. False means
        // nothing was removed.
        if (queue.cache.get(key) == null) {
            return false
        }

        queue.cache.remove(key)

        return true
    }
}
