/*
 * Keeps the factory's arguments and builds each object from them the first time it is read, so
 * nothing, not even the logger, exists until an accessor or another object needs it. The logger
 * feeds the exception handler; both feed the key-value store; and those, with the clock and the
 * data provider, feed the authentication service. The core service needs only the logger, the
 * contexts and system services.
 */
package com.linkedin.audiencenetwork.core.internal.bindings

import android.content.Context
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CapabilitiesHelper
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.CoreServiceImpl
import com.linkedin.audiencenetwork.core.internal.auth.AccessTokenBuilder
import com.linkedin.audiencenetwork.core.internal.auth.AuthenticationServiceImpl
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex

/**
 * The [CoreComponent], written by hand in the form Dagger gives it: one instance of each service
 * per component, a new [Mutex] for each user, the module's values through its factories.
 */
@Suppress("LongParameterList")
class DaggerCoreComponent private constructor(
    private val appContext: Context,
    private val clientVersion: String,
    private val clientApiKey: String,
    private val networkService: NetworkService,
    private val defaultCoroutineContext: CoroutineContext,
    private val mainCoroutineContext: CoroutineContext,
    private val ioCoroutineContext: CoroutineContext,
    private val logcatLoggingLevel: LogcatLoggingLevel,
    private val handleSdkCrashesGracefully: Boolean,
    private val gson: Gson,
    private val prefixTag: String,
) : CoreComponent {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still build a single
     * logger.
     */
    private val logger by lazy {
        CoreComponent_MainModule_Companion_ProvideCoreLogcatLoggerFactory.provideCoreLogcatLogger(
            appContext, logcatLoggingLevel, prefixTag, ioCoroutineContext
        )
    }
    private val liUncaughtExceptionHandler by lazy { LiUncaughtExceptionHandler(logger, handleSdkCrashesGracefully) }
    private val telemetryService by lazy { TelemetryService(logger) }
    private val clock by lazy { Clock() }
    /**
     * mutex() is called here, so this store gets its own Mutex, distinct from those handed to the
     * authentication and core services.
     */
    private val keyValueStore by lazy {
        CoreComponent_MainModule_Companion_ProvideCoreKeyValueStoreImplFactory.provideCoreKeyValueStoreImpl(
            appContext, logger, ioCoroutineContext, liUncaughtExceptionHandler, mutex(), gson
        )
    }
    /**
     * The data provider takes the authentication service, while the service receives the provider
     * only inside a dagger.Lazy, so building the service does not first require building the
     * provider.
     */
    private val lanSdkDataProvider by lazy {
        LanSdkDataProvider(
            authenticationService,
            clientVersion,
            CoreComponent_MainModule_Companion_ProvideLanSdkVersionFactory.provideLanSdkVersion(),
            CoreComponent_MainModule_Companion_ProvideClientApplicationIdFactory.provideClientApplicationId(appContext),
        )
    }
    /**
     * A new AccessTokenBuilder wraps the shared clock, so tokens are stamped by the same clock
     * that the component exposes.
     */
    private val authenticationService: AuthenticationService by lazy {
        AuthenticationServiceImpl(
            appContext,
            logger,
            liUncaughtExceptionHandler,
            ioCoroutineContext,
            mainCoroutineContext,
            mutex(),
            keyValueStore,
            clientApiKey,
            networkService,
            AccessTokenBuilder(clock),
            dagger.Lazy { lanSdkDataProvider },
            telemetryService,
            clock,
        )
    }
    /**
     * Only the connectivity manager comes from the module; permission checks go through a
     * CapabilitiesHelper made for this service alone.
     */
    private val coreService: CoreService by lazy {
        CoreServiceImpl(
            appContext,
            logger,
            defaultCoroutineContext,
            ioCoroutineContext,
            mainCoroutineContext,
            mutex(),
            CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory.provideConnectivityManager(appContext),
            CapabilitiesHelper(appContext),
        )
    }

    /**
     * Each accessor except mutex returns the same object on every call; networkService is simply
     * the instance passed to the factory.
     */
    override fun logcatLogger(): Logger = logger
    override fun liUncaughtExceptionHandler(): LiUncaughtExceptionHandler = liUncaughtExceptionHandler
    override fun telemetryService(): TelemetryService = telemetryService
    override fun mutex(): Mutex = CoreComponent_MainModule_Companion_ProvideMutexFactory.provideMutex()
    override fun clock(): Clock = clock
    override fun authenticationService(): AuthenticationService = authenticationService
    override fun coreService(): CoreService = coreService
    override fun networkService(): NetworkService = networkService
    override fun keyValueStore(): KeyValueStore = keyValueStore

    /**
     * Private, so components are made only through factory(); create passes its arguments straight
     * to the constructor in the same order.
     */
    private class Factory : CoreComponent.Factory {
        override fun create(
            appContext: Context,
            clientVersion: String,
            clientApiKey: String,
            networkService: NetworkService,
            defaultCoroutineContext: CoroutineContext,
            mainCoroutineContext: CoroutineContext,
            ioCoroutineContext: CoroutineContext,
            logcatLoggingLevel: LogcatLoggingLevel,
            handleSdkCrashesGracefully: Boolean,
            gson: Gson,
            prefixTag: String,
        ): CoreComponent = DaggerCoreComponent(
            appContext, clientVersion, clientApiKey, networkService, defaultCoroutineContext,
            mainCoroutineContext, ioCoroutineContext, logcatLoggingLevel, handleSdkCrashesGracefully,
            gson, prefixTag
        )
    }

    companion object {
        @JvmStatic
        fun factory(): CoreComponent.Factory = Factory()
    }
}
