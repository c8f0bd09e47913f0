package com.linkedin.audiencenetwork.core

import android.content.Context
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.networking.NetworkService
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * A generic interface for a class that provides initialization for and access to a Service.
 *
 * @param T the Service that this provider provides.
 */
interface ServiceProvider<T : Service> {
    /** Returns true if this class is already initialized, false otherwise. */
    fun isInitialized(): Boolean

    /**
     * Provides the Service that is initialized by this Provider, or null.
     */
    fun getService(): T?

    /**
     * A convenience initializer that sets up all default values for the initializer to avoid
     * passing a lot of parameters.
     *
     * @param appContext The Android application context.
     * @param clientVersion The current version of the client.
     * @param clientApiKey The API key of the client.
     * @param complete A block that receives whether initialization was successful or not.
     */
    fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        complete: (Boolean) -> Unit
    )

    /**
     * Initializes this ServiceProvider asynchronously.
     *
     * @param appContext The Android application context.
     * @param clientVersion The current version of the client.
     * @param clientApiKey The API key of the client.
     * @param customNetworkServiceImpl A custom network implementation, or null for the default one.
     * @param defaultCoroutineContext A custom default coroutine context.
     * @param mainCoroutineContext A custom UI thread coroutine context.
     * @param ioCoroutineContext A custom IO coroutine context.
     * @param logcatLoggingLevel Indicates the appropriate logging level to display to Logcat.
     * @param handleSdkCrashesGracefully Indicates whether unhandled Exceptions taking place inside the
     * SDK will be handled gracefully by the SDK. Defaults to true.
     * @param prefixTag A string that will be prefixed to all logs corresponding to a specific service.
     * @param complete A callback containing a boolean based on whether init was successful.
     */
    @Suppress("LongParameterList")
    fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        customNetworkServiceImpl: NetworkService? = null,
        defaultCoroutineContext: CoroutineContext = Dispatchers.Default,
        mainCoroutineContext: CoroutineContext = Dispatchers.Main,
        ioCoroutineContext: CoroutineContext = Dispatchers.IO,
        logcatLoggingLevel: LogcatLoggingLevel = LogcatLoggingLevel.DISABLED,
        handleSdkCrashesGracefully: Boolean = true,
        prefixTag: String,
        complete: (Boolean) -> Unit,
    )

    /**
     * Shuts down this ServiceProvider.
     *
     * @param appContext The Android application context.
     * @param complete A callback containing a boolean based on whether shutdown was successful.
     */
    fun shutdown(appContext: Context, complete: (Boolean) -> Unit)
}
