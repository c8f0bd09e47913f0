package com.linkedin.audiencenetwork.core

import android.content.Context
import com.linkedin.audiencenetwork.core.internal.ServiceUtils
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.networking.NetworkService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * A set of extension methods on ServiceProviders that gives them some convenience use cases.
 */
object ServiceProviderUtils {
    /**
     * Prepares a provider for shutdown. If the provider is already initialized, this returns true
     * right away; otherwise the provider is initialized in shutdown mode and this suspends until
     * that initialization completes, returning its result.
     *
     * @param defaultCoroutineContext The coroutine context used to deliver the result.
     */
    suspend fun <T : Service> ServiceProvider<T>.initializeForShutdown(
        appContext: Context,
        defaultCoroutineContext: CoroutineContext,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        if (this.isInitialized()) {
            // When already initialized, shutdown mode is switched off, initialize is never called,
            // and the result is always true.
            ServiceUtils.initializeForShutdown(appContext, false)
            // The isActive check skips resuming after the caller has been cancelled.
            if (continuation.isActive) continuation.resume(true)
        } else {
            // Shutdown mode is switched on before initialize so it holds during that
            // initialization; the placeholder version and key are passed only on this path.
            ServiceUtils.initializeForShutdown(appContext, true)
            this.initialize(appContext, "fakeClientVersion", "fakeClientApiKey") { isInitialized ->
                CoroutineScope(defaultCoroutineContext).launch {
                    // Shutdown mode is switched off before resuming, so the caller never observes
                    // it still on.
                    ServiceUtils.initializeForShutdown(appContext, false)
                    if (continuation.isActive) continuation.resume(isInitialized)
                }
            }
        }
    }

    /**
     * @see ServiceProvider.initialize on what happens.
     *
     * This method also does the same thing but taking advantage of [suspendCancellableCoroutine] to
     * return the result instead of sending it to a complete argument of the function.
     *
     * @return the result that initialization passed to its complete callback.
     */
    @Suppress("LongParameterList")
    suspend fun <T : Service> ServiceProvider<T>.initializeProvider(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        customNetworkServiceImpl: NetworkService?,
        defaultCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        ioCoroutineContext: CoroutineContext,
        logcatLoggingLevel: LogcatLoggingLevel,
        handleSdkCrashesGracefully: Boolean,
        prefixTag: String,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        this.initialize(
            appContext,
            clientVersion,
            clientApiKey,
            customNetworkServiceImpl,
            defaultCoroutineContext,
            mainCoroutineContext,
            ioCoroutineContext,
            logcatLoggingLevel,
            handleSdkCrashesGracefully,
            prefixTag
        ) {
            // The result is handed back from a new coroutine in defaultCoroutineContext, not from
            // inside the callback.
            CoroutineScope(defaultCoroutineContext).launch {
                if (continuation.isActive) continuation.resume(it)
            }
        }
    }
}
