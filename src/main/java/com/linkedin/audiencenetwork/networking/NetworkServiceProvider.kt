/*
 * Picks and wires the SDK's network service: createNetworkService chooses the Volley or the
 * HttpURLConnection implementation by a process-wide flag, and inject then gives that object the
 * dependencies it takes. The two are called in that order, with inject given the object
 * createNetworkService returned; a NetworkService of any other class passes through inject
 * untouched.
 */
package com.linkedin.audiencenetwork.networking

import android.content.Context
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import com.linkedin.audiencenetwork.networking.internal.HttpURLConnectionServiceImpl
import com.linkedin.audiencenetwork.networking.internal.VolleyNetworkServiceImpl
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex

/**
 * Makes the SDK's [NetworkService] and hands it its dependencies.
 */
object NetworkServiceProvider {
    /** Which implementation [createNetworkService] makes: Volley, or HttpURLConnection when set. */
    @Volatile
    var useHttpURLConnection: Boolean = false

    /**
     * The flag is read once per call, so changing it later does not change a service already made;
     * each implementation takes the coroutine contexts it uses, in its own order.
     */
    fun createNetworkService(
        appContext: Context,
        gson: Gson,
        defaultCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        ioCoroutineContext: CoroutineContext,
    ): NetworkService? =
        if (useHttpURLConnection) {
            // This implementation takes no app context and no default context.
            HttpURLConnectionServiceImpl(gson, mainCoroutineContext, ioCoroutineContext)
        } else {
            VolleyNetworkServiceImpl(appContext, gson, defaultCoroutineContext, ioCoroutineContext, mainCoroutineContext)
        }

    /** Each implementation takes what it uses; a host's own implementation takes nothing. */
    @Suppress("LongParameterList")
    fun inject(
        networkService: NetworkService,
        liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
        logger: Logger,
        telemetryService: TelemetryService,
        mutex: Mutex,
        clock: Clock,
    ) {
        // An unmatched type has no branch, so nothing is injected.
        when (networkService) {
            is VolleyNetworkServiceImpl ->
                networkService.inject(liUncaughtExceptionHandler, logger, telemetryService, mutex, clock)
            is HttpURLConnectionServiceImpl -> networkService.inject(liUncaughtExceptionHandler, logger, mutex)
        }
    }
}
