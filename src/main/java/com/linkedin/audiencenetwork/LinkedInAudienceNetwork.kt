package com.linkedin.audiencenetwork

import android.content.Context
import com.linkedin.audiencenetwork.core.CoreServiceProvider
import com.linkedin.audiencenetwork.core.internal.ServiceUtils
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.NetworkService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * The entry point for the LinkedIn Audience Network SDK
 */
object LinkedInAudienceNetwork {
    /**
     * The bidder token for the SDK. This is valid only after [initialize] completes.
     */
    @Volatile
    var bidderToken: String? = null
        private set

    /**
     * The LinkedIn Audience Network SDK version.
     */
    val version: String
        get() = CoreServiceProvider.version

    /**
     * Check if the LinkedIn Audience Network SDK is initialized.
     *
     * @return True, if the SDK is initialized. Otherwise, return false.
     */
    val isInitialized: Boolean
        get() = CoreServiceProvider.isInitialized()

    // default coroutine context for the SDK
    private lateinit var defaultCoroutineContext: CoroutineContext

    // main coroutine context for the SDK
    private lateinit var mainCoroutineContext: CoroutineContext

    // IO coroutine context for the SDK
    private lateinit var ioCoroutineContext: CoroutineContext

    /**
     * Fetch the bidder token from the CoreService and return it.
     *
     * @return The bidder token, or null if not available.
     */
    internal suspend fun fetchBidderToken(): String? =
        withContext(defaultCoroutineContext)  {
            // Without a CoreService the result is null, so a successful initialize can still leave
            // bidderToken null.
            val coreService = CoreServiceProvider.getService() ?: run {
                getLogger()?.warn(TAG, { "getBidderToken(): CoreService is not available!" })
                return@withContext null
            }
            coreService.fetchBidderToken()
        }

    /**
     * Internal method to get the logger.
     * Note: If the CoreService is not available, null will be returned and callers
     * are responsible for handling logic if the logger is not available.
     *
     * @return The app logger, or null if not available.
     */
    internal fun getLogger() : Logger? =
        CoreServiceProvider.component?.logcatLogger()

    /**
     * Initialize the app to shut down the SDK
     * so that subsequent call to [initialize] can succeed.
     *
     * This could be called prior to the SDK initialization.
     *
     * @param appContext Your app's application context.
     * @return True if the SDK was initialized for shut down, false otherwise.
     */
    internal suspend fun initializeForShutdown(
        appContext: Context,
    ) : Boolean = suspendCancellableCoroutine { cont ->
        if (isInitialized) {
            ServiceUtils.initializeForShutdown(appContext, false)
            // Resume only while the continuation is active, so a cancelled caller gets no result.
            if (cont.isActive) cont.resume(true)
        } else {
            // If not initialized, bring up the SDK to shut it down
            ServiceUtils.initializeForShutdown(appContext, true)
            // When not yet initialized, the SDK is brought up just so it can be shut down. This
            // overload also resets all three coroutine contexts to Dispatchers.Default, Main and
            // IO.
            initialize(
                appContext = appContext,
                clientVersion = "fakeClientVersion",
                clientApiKey = "fakeClientApiKey"
            ) { isInit ->
                CoroutineScope(defaultCoroutineContext).launch {
                    // Runs once initialize reports, whether it succeeded or not, and clears the
                    // shutdown flag set to true above.
                    ServiceUtils.initializeForShutdown(appContext, false)
                    // Resume only while the continuation is active. If the caller was cancelled,
                    // the result is dropped.
                    if (cont.isActive) cont.resume(isInit)
                }
            }
        }
    }

    /**
     * Set up and initialize all the components necessary for LinkedIn Audience Network SDK to run and serve.
     *
     * @param appContext Your app's application context.
     * @param clientVersion Your app's version.
     * @param clientApiKey Your own app's client key.
     * @param complete Called when all components are initialized successfully or failed to initialize. [initialize]
     *    should be called again to try initializing again.
     *
     * @see LinkedInAudienceNetwork
     */
    fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        complete: (Boolean) -> Unit
    ) = initialize(appContext, clientVersion, clientApiKey,
        null,
        Dispatchers.Default,
        Dispatchers.Main,
        Dispatchers.IO,
        LogcatLoggingLevel.DISABLED,
        true,
        "LanSdk",
        complete
    )

    /**
     * Set up and initialize all the components necessary for LinkedIn Audience Network SDK to run and serve.
     *
     * @param appContext Your app's application context.
     * @param clientVersion Your app's version.
     * @param clientApiKey Your own app's client key.
     * @param customNetworkServiceImpl A custom implementation of the NetworkService.
     * @param defaultCoroutineContext Default coroutine context used in SDK.
     * @param mainCoroutineContext Main coroutine context used in SDK.
     * @param ioCoroutineContext IO coroutine context used in SDK.
     * @param logcatLoggingLevel Logcat logging level for SDK.
     * @param handleSdkCrashesGracefully Whether to handle SDK crashes gracefully (default is true).
     * @param prefixTag The prefix tag for logging.
     * @param complete Called when all components are initialized successfully or failed to initialize.
     *
     * @see LinkedInAudienceNetwork
     */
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
        complete: (Boolean) -> Unit
    ) {
        // set the attributes so we can reuse them later
        this.defaultCoroutineContext = defaultCoroutineContext
        // The contexts are overwritten on every call, even when already initialized. Later calls
        // to fetchBidderToken and shutdown use whichever were set last.
        this.ioCoroutineContext = ioCoroutineContext
        this.mainCoroutineContext = mainCoroutineContext

        CoroutineScope(defaultCoroutineContext).launch {
            // A repeat call reports true without rerunning CoreService setup, and bidderToken is
            // left unchanged.
            if (isInitialized) {
                // we have already initialized
                getLogger()?.info(TAG, {
                    "initialize(): Already initialized!"
                })
                // The already-initialized path also reports on mainCoroutineContext.
                withContext(mainCoroutineContext) {
                    complete(true)
                }
                return@launch
            }

            // attempt to initialize CoreService
            val isLANSDKInitialized = suspendCancellableCoroutine<Boolean> { cont ->
                CoreServiceProvider.initialize(
                    appContext,
                    clientVersion,
                    clientApiKey,
                    customNetworkServiceImpl,
                    defaultCoroutineContext,
                    mainCoroutineContext,
                    ioCoroutineContext,
                    logcatLoggingLevel,
                    handleSdkCrashesGracefully,
                    prefixTag,
                    complete = { isLANSDKInitialized ->
                        CoroutineScope(defaultCoroutineContext).launch {
                            // Hop off the CoreService callback onto defaultCoroutineContext before
                            // resuming. The isActive check drops the result if the caller was
                            // cancelled.
                            if (cont.isActive) cont.resume(isLANSDKInitialized)
                        }
                    })
            }
            // On success, bidderToken is assigned before complete runs, so the callback can read
            // it. On failure the previous value stays.
            if (!isLANSDKInitialized) {
                // Initialization failed. Do a logging and report false
                getLogger()?.warn(TAG, {
                    "initialize(): Failed (reason: 'isLANSDKInitialized' is false)"
                })
            } else {
                // Fetch bidder token
                bidderToken = fetchBidderToken()

                // Completely initialized now. Do a logging and report true.
                getLogger()?.info(TAG, {
                    "initialize(): Success!"
                })
            }

            // complete is always invoked on mainCoroutineContext, for both success and failure.
            withContext(mainCoroutineContext) {
                complete(isLANSDKInitialized)
            }
        }
    }

    /**
     * Shutdown the SDK.
     *
     * @param appContext Your app's application context.
     * @param complete Called when the SDK is successfully shutdown.
     */
    fun shutdown(appContext: Context, complete: (Boolean) -> Unit) {
        // shutdown may run before initialize ever set these lateinit contexts, and reading them
        // unset would throw.
        if (!this::defaultCoroutineContext.isInitialized) {
            this.defaultCoroutineContext = Dispatchers.Default
        }
        if (!this::mainCoroutineContext.isInitialized) {
            this.mainCoroutineContext = Dispatchers.Main
        }

        CoroutineScope(defaultCoroutineContext).launch {
            getLogger()?.info(TAG, {
                "shutdown() called"
            })

            val isInitializedForShutdown = initializeForShutdown(appContext)

            getLogger()?.info(TAG, {
                "shutdown() > isInitializedForShutdown? $isInitializedForShutdown"
            })
            // This is false when the SDK could not be brought up for shutdown, so CoreService
            // shutdown is skipped.
            if (isInitializedForShutdown) {
                // Here complete is passed to CoreServiceProvider.shutdown as is. The false branch
                // instead switches to mainCoroutineContext itself.
                CoreServiceProvider.shutdown(appContext, complete)
            } else {
                withContext(mainCoroutineContext) {
                    complete(false)
                }
            }
        }
    }

    // the TAG for logging
    private const val TAG = "LinkedInAudienceNetwork"
}
