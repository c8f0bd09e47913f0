/*
 * Brings up the SDK's core services and tears them down through a single process-wide object.
 * Initialization runs asynchronously on the default coroutine context. It picks a network service,
 * builds one CoreComponent under a mutex and injects it into NetworkServiceProvider. It then
 * starts the network, authentication and core services in that order and reports a Boolean through
 * the caller's callback on the main context. The stored coroutine contexts and the volatile
 * coreComponent are shared with shutdown, which stops the services in reverse order and then drops
 * the component. isInitialized and getService read the component's core service state.
 */
package com.linkedin.audiencenetwork.core

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.linkedin.audiencenetwork.core.internal.bindings.CoreComponent
import com.linkedin.audiencenetwork.core.internal.bindings.DaggerCoreComponent
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.networking.NetworkServiceProvider

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The object is a singleton, so every caller shares one component, one mutex and one pair of
 * stored contexts.
 */
public object CoreServiceProvider : ServiceProvider<Service> {
    /**
     * Serializes the null check and creation of coreComponent, so overlapping initialize calls
     * build only one component.
     */
    private val mutex = Mutex()

    public val version: String
        get() = "0.0.6"

    /**
     * Written from coroutines on the default context and read from any thread by isInitialized and
     * getService. Null means not yet built or cleared by shutdown.
     */
    @Volatile
    private var coreComponent: CoreComponent? = null

    public val component: CoreComponent?
        get() = coreComponent

    private var networkServiceImpl : NetworkService? = null
    /**
     * Assigned by the full initialize overload; shutdown falls back to Default and Main if
     * initialize never ran.
     */
    private lateinit var defaultCoroutineContext : CoroutineContext
    private lateinit var mainCoroutineContext : CoroutineContext

    /**
     * Resolves to null while coreComponent is null, so log calls made before the component exists
     * or after shutdown are skipped.
     */
    private val logger: Logger?
        get() = coreComponent?.logcatLogger()

    override fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        complete: (Boolean) -> Unit
    ) {
        // Delegates with no custom network service, the Default, Main and IO dispatchers, Logcat
        // logging disabled, graceful crash handling on and the prefix "LanSdk".
        initialize(
            appContext,
            clientVersion,
            clientApiKey,
            null,
            Dispatchers.Default,
            Dispatchers.Main,
            Dispatchers.IO,
            LogcatLoggingLevel.DISABLED,
            true,
            "LanSdk",
            complete
        )
    }

    @Suppress("LongParameterList")
    override fun initialize(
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
        complete: (Boolean) -> Unit
    ) {
        // Stored before launching so a later shutdown reuses the same contexts.
        this.mainCoroutineContext = mainCoroutineContext
        this.defaultCoroutineContext = defaultCoroutineContext

        // Returns at once; complete is invoked later on mainCoroutineContext with the outcome.
        CoroutineScope(defaultCoroutineContext).launch {
            // Only a core service that reports itself initialized counts here, so a call during an
            // in-flight initialization continues; the mutex below keeps it from building a second
            // component.
            if (isInitialized()) {
                logger?.info("CoreServiceProvider", { "initialize(): Already initialized!" })
                withContext(mainCoroutineContext) { complete(true) }
                return@launch
            }

            // A single Gson instance is handed to both the created network service and the
            // component.
            val gson = GsonBuilder().create()

            // Set up the core service's network implementation prior to initialization.
            networkServiceImpl = customNetworkServiceImpl ?: NetworkServiceProvider.createNetworkService(
                appContext,
                gson,
                defaultCoroutineContext,
                mainCoroutineContext,
                ioCoroutineContext
            )

            // The fallback branch runs only when neither a custom implementation nor the provider
            // produced a network service; complete(false) is then reported.
            networkServiceImpl?.let {
                initCoreAndMarkCompletion(
                    appContext,
                    clientVersion,
                    clientApiKey,
                    it,
                    defaultCoroutineContext,
                    mainCoroutineContext,
                    ioCoroutineContext,
                    logcatLoggingLevel,
                    handleSdkCrashesGracefully,
                    gson,
                    prefixTag,
                    complete
                )
            } ?: run {
                logger?.warn(
                    "CoreServiceProvider",
                    { "initialize(): Failed (reason: no implementation found for the 'NetworkService')" }
                )
                withContext(mainCoroutineContext) { complete(false) }
            }
        }
    }

    @Suppress("LongParameterList")
    private suspend fun initCoreAndMarkCompletion(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        networkServiceImpl: NetworkService,
        defaultCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        ioCoroutineContext: CoroutineContext,
        logcatLoggingLevel: LogcatLoggingLevel,
        handleSdkCrashesGracefully: Boolean,
        gson: Gson,
        prefixTag: String,
        complete: (Boolean) -> Unit
    ) {
        // Ensure all inits are performed on the default dispatcher (e.g., using the default thread)
        // and complete itself in the supplied main dispatcher.
        withContext(defaultCoroutineContext) {
            // Double-checked under the lock: a second initializer finds the component already set
            // and reuses it.
            mutex.withLock {
                if (coreComponent == null) {
                    coreComponent = DaggerCoreComponent
                        .factory()
                        .create(
                            appContext,
                            clientVersion,
                            clientApiKey,
                            networkServiceImpl,
                            defaultCoroutineContext,
                            mainCoroutineContext,
                            ioCoroutineContext,
                            logcatLoggingLevel,
                            handleSdkCrashesGracefully,
                            gson,
                            prefixTag
                        )
                }
            }
            // The provider is injected before any service initializes. Services then start in the
            // order network, authentication, core; the core service starts only once the
            // authentication service has its access token, and the result reported is the core
            // service's.
            coreComponent?.let {
                // Inject the 'NetworkServiceProvider' instance.
                NetworkServiceProvider.inject(
                    it.networkService(), it.liUncaughtExceptionHandler(), it.logcatLogger(),
                    it.telemetryService(), it.mutex(), it.clock()
                )

                // Initialize the network service implementation.
                it.networkService().initialize { }

                // Initialize the authentication service; without an access token the SDK is not
                // initialized.
                val isAuthInitialized = suspendCancellableCoroutine { cont ->
                    it.authenticationService().initialize { result -> if (cont.isActive) cont.resume(result) }
                }
                // With no access token the core service is never started and complete(false) is
                // reported. return@let yields Unit, which is non-null, so the elvis branch below
                // is skipped.
                if (!isAuthInitialized) {
                    logger?.warn("CoreServiceProvider", { "initialize(): Failed (reason: no access token)" })
                    withContext(mainCoroutineContext) { complete(false) }
                    return@let
                }

                // Initialize the core service.
                it.coreService().initialize { coreServiceInitResult ->
                    // Complete in the supplied main dispatcher.
                    CoroutineScope(defaultCoroutineContext).launch {
                        if (coreServiceInitResult) {
                            logger?.info("CoreServiceProvider", { "initialize(): Success!" })
                        } else {
                            logger?.warn(
                                "CoreServiceProvider",
                                { "initialize(): Failed (reason: 'CoreService` initialization failed)" }
                            )
                        }
                        withContext(mainCoroutineContext) { complete(coreServiceInitResult) }
                    }
                }
            } ?: run {
                // Reached only when coreComponent is still null after the locked block.
                logger?.info(
                    "CoreServiceProvider",
                    { "initialize(): Failed (reason: 'CoreComponent' creation failed)" }
                )
                withContext(mainCoroutineContext) { complete(false) }
            }
        }
    }

    /**
     * Yields false when the component is null, for example after shutdown, and also while the core
     * service has not finished initializing.
     */
    override fun isInitialized(): Boolean =
        coreComponent?.coreService()?.isInitialized() == true

    override fun shutdown(appContext: Context, complete: (Boolean) -> Unit) {
        // Safe guard in case 'initialize()' is not invoked.
        if (!::defaultCoroutineContext.isInitialized) {
            // Lets shutdown run even if initialize was never called, avoiding an uninitialized
            // lateinit access.
            defaultCoroutineContext = Dispatchers.Default
        }
        if (!::mainCoroutineContext.isInitialized) {
            mainCoroutineContext = Dispatchers.Main
        }

        CoroutineScope(defaultCoroutineContext).launch {
            logger?.info("CoreServiceProvider", { "shutdown() called" })

            // Make sure services' providers have been initialized first before attempting to shutdown them.
            val isInitializedForShutdown = with(ServiceProviderUtils) {
                // Its Boolean decides whether the services are stopped and the component cleared;
                // the callback receives the same value.
                this@CoreServiceProvider.initializeForShutdown(appContext, defaultCoroutineContext)
            }
            logger?.info(
                "CoreServiceProvider",
                { "shutdown() > isInitializedForShutdown? $isInitializedForShutdown" }
            )

            if (isInitializedForShutdown) {
                coreComponent?.let {
                    // Shutdown the services in reverse-initialization order.
                    it.coreService().shutdown()
                    // Shutdown runs in the reverse of initialization order: core, authentication,
                    // network. Local key-value storage is cleared before telemetry stops last.
                    it.authenticationService().shutdown()
                    it.networkService().shutdown()
                    // Clear all local storage.
                    it.keyValueStore().clear()
                    // Shutdown the telemetry service last.
                    it.telemetryService().shutdown()
                }
                // Clearing the component makes isInitialized false, so the next initialize builds
                // a fresh component.
                coreComponent = null
            }

            // When isInitializedForShutdown is false, nothing was stopped, coreComponent is left
            // as it was and complete(false) is reported.
            withContext(mainCoroutineContext) {
                complete(isInitializedForShutdown)
            }
        }
    }

    /**
     * Returns the core service only after it reports initialized. Otherwise it logs an error,
     * which is dropped if no component exists, and returns null.
     */
    override fun getService(): CoreService? {
        return if (isInitialized()) {
            coreComponent?.coreService()
        } else {
            logger?.error("CoreServiceProvider", { "'getService()' called before 'initialize()' success!" })
            null
        }
    }
}
