/*
 * Declares the core graph's accessors and the factory that takes its runtime values. It also holds
 * the module functions that supply the HTTP auth interceptor, the system services, the key-value
 * store, the logger, locks and WorkManager.
 */
package com.linkedin.audiencenetwork.core.internal.bindings

import android.content.Context
import android.net.ConnectivityManager
import android.os.PowerManager
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.CoreServiceProvider
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.persistence.KeyValueStoreImpl
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import dagger.Module
import dagger.Provides
import java.util.Calendar
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Provider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore

/**
 * The core module's object graph. [DaggerCoreComponent] builds it; the `*_Factory` classes beside
 * this file call [MainModule]'s functions.
 */
interface CoreComponent {
    /**
     * Other modules read the graph's objects through these; whether a call returns a shared or a
     * new object is decided by the implementing component.
     */
    fun logcatLogger(): Logger
    fun liUncaughtExceptionHandler(): LiUncaughtExceptionHandler
    fun telemetryService(): TelemetryService
    fun mutex(): Mutex
    fun clock(): Clock
    fun authenticationService(): AuthenticationService
    fun coreService(): CoreService
    fun networkService(): NetworkService
    fun keyValueStore(): KeyValueStore

    /**
     * Takes every value the graph can't make itself, from the context and API key to the three
     * coroutine contexts, the crash-handling flag and the logger's tag prefix.
     */
    interface Factory {
        @Suppress("LongParameterList")
        fun create(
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
        ): CoreComponent
    }

    @Module
    interface MainModule {
        companion object {
            /** The directory and preferences name of the core module's key-value store. */
            const val CORE_MODULE_NAME = "core"

            /**
             * Adds the client's access token to the requests that ask for it, and stops them while
             * the client holds no valid token.
             */
            @Provides
            fun provideAuthHttpInterceptor(
                logger: Logger,
                authenticationServiceProvider: Provider<AuthenticationService>,
                ioCoroutineContext: CoroutineContext,
            ): HttpInterceptor = object : HttpInterceptor {
                // Only requests built with includeOauthAuthorizationHeader set reach the intercept
                // below; all others pass through without a token.
                override fun shouldIntercept(request: HttpRequest) = request.includeOauthAuthorizationHeader

                override fun intercept(request: HttpRequest): HttpInterceptor.Result {
                    // The service is fetched through the Provider on each request, not at
                    // construction, and a token whose hasExpired reports true for the current time
                    // is treated like no token.
                    val accessToken = authenticationServiceProvider.get().getAccessToken()
                        ?.takeUnless { it.hasExpired(System.currentTimeMillis()) }
                    if (accessToken == null) {
                        logger.warn("AuthHttpInterceptor", { "No valid access token for ${request.url}" })
                        // Returning proceed = false stops the request instead of sending it
                        // without the header.
                        return HttpInterceptor.Result(proceed = false)
                    }
                    // Writes into this request's own header map.
                    request.headers["Authorization"] = "Bearer ${accessToken.token}"
                    return HttpInterceptor.Result(proceed = true)
                }

                // Responses are only logged at debug level; an error status is not acted on here.
                override fun intercept(response: HttpResponse<*>) {
                    logger.debug("AuthHttpInterceptor", { "Response status: ${response.statusCode}" })
                }
            }

            /**
             * Calendar.getInstance gives a new calendar in the default time zone and locale each
             * time it is injected.
             */
            @Provides
            fun provideCalendar(): Calendar = Calendar.getInstance()

            /**
             * The package name is the client application id, which LanSdkDataProvider sends as the
             * bundle id.
             */
            @Provides
            fun provideClientApplicationId(appContext: Context): String = appContext.packageName

            @Provides
            fun provideConnectivityManager(appContext: Context): ConnectivityManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            /**
             * Stores under the core module name with the mutex it is handed; DaggerCoreComponent
             * passes it a fresh Mutex of its own.
             */
            @Provides
            fun provideCoreKeyValueStoreImpl(
                appContext: Context,
                logger: Logger,
                ioCoroutineContext: CoroutineContext,
                liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
                mutex: Mutex,
                gson: Gson,
            ): KeyValueStore = KeyValueStoreImpl(
                appContext, CORE_MODULE_NAME, logger, ioCoroutineContext, liUncaughtExceptionHandler, mutex, gson
            )

            /**
             * The logger writes to Logcat at or above the given level and prefixes its tags with
             * prefixTag.
             */
            @Provides
            fun provideCoreLogcatLogger(
                appContext: Context,
                logcatLoggingLevel: LogcatLoggingLevel,
                prefixTag: String,
                ioCoroutineContext: CoroutineContext,
            ): Logger = Logger(logcatLoggingLevel, prefixTag)

            @Provides
            fun provideLanSdkVersion(): String = CoreServiceProvider.version

            /**
             * A new unlocked Mutex on every call, so two callers share a lock only if they share
             * the instance.
             */
            @Provides
            fun provideMutex(): Mutex = Mutex()

            @Provides
            fun providePowerManager(appContext: Context): PowerManager =
                appContext.getSystemService(Context.POWER_SERVICE) as PowerManager

            @Provides
            fun provideReentrantLock(): ReentrantLock = ReentrantLock()

            /**
             * One permit, so at most one coroutine holds it at a time.
             */
            @Provides
            fun provideSemaphore(): Semaphore = Semaphore(1)

            /**
             * The app's WorkManager; where the app has not set it up, it is set up here with the
             * SDK's logging level. Null when neither works.
             */
            @Provides
            fun provideWorkManager(
                appContext: Context,
                coreLogcatLogger: Logger,
                logcatLogLevel: LogcatLoggingLevel,
            ): WorkManager? = try {
                // The level's priority is passed as WorkManager's minimum logging level; DISABLED
                // carries Int.MAX_VALUE, above every Log priority.
                if (!WorkManager.isInitialized()) {
                    WorkManager.initialize(
                        appContext,
                        Configuration.Builder().setMinimumLoggingLevel(logcatLogLevel.priority).build()
                    )
                }
                WorkManager.getInstance(appContext)
            } catch (e: IllegalStateException) {
                coreLogcatLogger.error("CoreComponent", { "WorkManager is not available" }, e)
                null
            }
        }
    }
}
