/*
 * Manages the core service's shared Android hooks: a single ConnectivityManager network callback
 * whose events fan out to a set of user callbacks, an application component callback, and a bidder
 * token fetch that reports a telemetry event. Users join through addNetworkCallback and leave
 * through removeNetworkCallback. The first user, or initialize, causes the shared callback to be
 * created and registered, and removing the last user unregisters it. initialize and shutdown each
 * launch a coroutine on the default context and run under the shared mutex, so they never overlap.
 * The user set's own lock guards both the set and the check of networkCallback before registering.
 */
package com.linkedin.audiencenetwork.core.internal

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import com.linkedin.audiencenetwork.core.CapabilitiesHelper
import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.CoreServiceProvider
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.internal.data.BidderTokenProvider
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Collaborators are injected, and the coroutine contexts are chosen by qualifier: the default
 * context for lifecycle work, IO for token fetching and main for delivering the initialize result.
 */
internal class CoreServiceImpl(
    private val appContext: Context,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @CoroutineContextType("DEFAULT_COROUTINE_CONTEXT") private val defaultCoroutineContext: CoroutineContext,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    @CoroutineContextType("MAIN_COROUTINE_CONTEXT") private val mainCoroutineContext: CoroutineContext,
    private val mutex: Mutex,
    private val connectivityManager: ConnectivityManager,
    private val capabilitiesHelper: CapabilitiesHelper
) : CoreService {
    @Volatile
    private var isCoreServiceInitialized = false
    /**
     * Created by registerNetworkCallback and cleared by unregisterNetworkCallback. A non-null
     * value stops addNetworkCallback and initialize from creating and registering a second
     * callback.
     */
    private var networkCallback: NetworkCallback? = null
    /**
     * Holds only the most recent callback from addAppComponentCallback, and that is the one
     * shutdown unregisters.
     */
    private var appComponentCallback: AppComponentCallback? = null
    /**
     * Set semantics keep one entry per callback even if it is added twice. Iterating a
     * synchronizedSet needs a manual lock on the set, which is why every forwarding loop below
     * wraps forEach in synchronized(networkCallbackUsers).
     */
    private val networkCallbackUsers: MutableSet<NetworkCallback> =
        Collections.synchronizedSet(mutableSetOf())

    /**
     * Register a single network callback with Connectivity Manager
     * and forward its events to all the registered users of this class.
     */
    @RequiresPermission
    private fun registerNetworkCallback() {
        logger.debug(TAG, { "registerNetworkCallback() called" })
        // The do/while(false) block runs once and lets break jump past the rest, acting as an
        // early return.
        do {
            // Exit early if permission is not granted.
            if (capabilitiesHelper.isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE) != true) {
                logger.debug(TAG, {
                    "Missing permission '${Manifest.permission.ACCESS_NETWORK_STATE}', returning..."
                })
                break
            }

            // Create the callback that will be registered with connectivity manager.
            networkCallback = object : NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    logger.debug(TAG, { "NetworkCallback#onAvailable(network: $network) called" })

                    // Call onAvailable() for all the users of this class.
                    synchronized(networkCallbackUsers) {
                        networkCallbackUsers.forEach {
                            it.onAvailable(network)
                        }
                    }
                }

                // On API levels below 29 this event is only logged and never forwarded.
                override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                    super.onBlockedStatusChanged(network, blocked)
                    logger.debug(TAG, {
                        "NetworkCallback#onBlockedStatusChanged(" +
                            "network: $network, " +
                            "blocked: $blocked" +
                            ") called"
                    })

                    // Check for API level 29.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Call onBlockedStatusChanged() for all the users of this class.
                        synchronized(networkCallbackUsers) {
                            networkCallbackUsers.forEach {
                                it.onBlockedStatusChanged(network, blocked)
                            }
                        }
                    }
                }

                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    logger.debug(TAG, {
                        "NetworkCallback#onCapabilitiesChanged(" +
                            "network: $network, " +
                            "networkCapabilities: $networkCapabilities" +
                            ") called"
                    })

                    // Call onCapabilitiesChanged() for all the users of this class.
                    synchronized(networkCallbackUsers) {
                        networkCallbackUsers.forEach {
                            it.onCapabilitiesChanged(network, networkCapabilities)
                        }
                    }
                }

                override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties)
                    logger.debug(TAG, {
                        "NetworkCallback#onLinkPropertiesChanged(network: $network, linkProperties: $linkProperties) called"
                    })

                    // Call onLinkPropertiesChanged() for all the users of this class.
                    synchronized(networkCallbackUsers) {
                        networkCallbackUsers.forEach {
                            it.onLinkPropertiesChanged(network, linkProperties)
                        }
                    }
                }

                override fun onLosing(network: Network, maxMsToLive: Int) {
                    super.onLosing(network, maxMsToLive)
                    logger.debug(TAG, {
                        "NetworkCallback#onLosing(network: $network, maxMsToLive: $maxMsToLive) called"
                    })

                    // Call onLosing() for all the users of this class.
                    synchronized(networkCallbackUsers) {
                        networkCallbackUsers.forEach {
                            it.onLosing(network, maxMsToLive)
                        }
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    logger.debug(TAG, {
                        "NetworkCallback#onLost(network: $network) called"
                    })

                    // Call onLost() for all the users of this class.
                    synchronized(networkCallbackUsers) {
                        networkCallbackUsers.forEach {
                            it.onLost(network)
                        }
                    }
                }

                // On API levels below 26 this event is only logged and never forwarded.
                override fun onUnavailable() {
                    super.onUnavailable()
                    logger.debug(TAG, {
                        "NetworkCallback#onUnavailable() called"
                    })

                    // Check for API level 26.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Call onUnavailable() for all the users of this class.
                        synchronized(networkCallbackUsers) {
                            networkCallbackUsers.forEach {
                                it.onUnavailable()
                            }
                        }
                    }
                }
            }

            // Register default network callback first.
            // If it fails, register for a specific transport type instead.
            if (!registerNetworkCallbackForApi24Plus()) {
                // The fallback request asks only for Wi-Fi transport, so on this path users hear
                // about Wi-Fi networks only.
                registerNetworkCallbackForApi21Plus()
            }
        } while (false)
    }

    /**
     * Register the network callback for Android API level 24 and plus.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @RequiresPermission
    private fun registerNetworkCallbackForApi24Plus(): Boolean {
        try {
            // also returns the callback itself, so the elvis returns false only when
            // networkCallback is null.
            networkCallback?.also {
                connectivityManager.registerDefaultNetworkCallback(it)
            } ?: return false
            return true
        } catch (securityException: SecurityException) {
            logger.warn(TAG, {
                "Android 11 Security exception bug when calling 'connectivityManager.registerDefaultNetworkCallback'"
            }, securityException)
        } catch (exception: Exception) {
            logger.warn(TAG, {
                "Exception when calling 'connectivityManager.registerDefaultNetworkCallback'"
            }, exception)
        }

        return false
    }

    /**
     * Register the network callback for Android API level 21 and plus.
     */
    @RequiresPermission
    private fun registerNetworkCallbackForApi21Plus() {
        // A failure here is only logged. networkCallback stays set, so users get no events until
        // it is unregistered and created again.
        try {
            // Registering the network callback for Wi-Fi networks.
            networkCallback?.also {
                connectivityManager.registerNetworkCallback(
                    NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build(),
                    it
                )
            }
        } catch (exception: Exception) {
            logger.warn(TAG, {
                "Exception when calling 'connectivityManager.registerNetworkCallback'"
            }, exception)
        }
    }

    /**
     * Unregister the network callback that was registered with Connectivity Manager.
     */
    private fun unregisterNetworkCallback() {
        // The field is cleared even when unregistering throws, so a later addNetworkCallback or
        // initialize can register a fresh callback.
        networkCallback?.also {
            try {
                connectivityManager.unregisterNetworkCallback(it)
            } catch (exception: Exception) {
                logger.warn(TAG, {
                    "Exception when calling 'connectivityManager.unregisterNetworkCallback()'"
                }, exception)
            }
            networkCallback = null
        }
    }

    /**
     * Each call wraps the lambda in a new AppComponentCallback and registers it on the application
     * context. The field is overwritten, so any earlier callback stays registered but is no longer
     * referenced.
     */
    override fun addAppComponentCallback(callback: () -> Unit) {
        val appComponentCallback = AppComponentCallback(
            callback,
            logger,
            defaultCoroutineContext
        ).also {
            this.appComponentCallback = it
        }

        appContext.applicationContext.registerComponentCallbacks(
            appComponentCallback
        )
    }

    @RequiresPermission
    override fun addNetworkCallback(callback: NetworkCallback) {
        logger.debug(TAG, { "addNetworkCallback(callback: $callback) called" })

        synchronized(networkCallbackUsers) {
            // A duplicate add leaves the size unchanged, so re-adding the sole user does not
            // trigger a second registration.
            networkCallbackUsers.add(callback)

            // Only the first user triggers registration, because a size of 1 right after add means the
            // set was empty, and only when initialize has not registered the callback already. Later
            // users just join the set and receive events from the one shared callback.
            if (networkCallbackUsers.size == 1 && networkCallback == null) {
                registerNetworkCallback()
            }
        }
    }

    /**
     * Suspends on the IO context and builds a new BidderTokenProvider on every call, so nothing is
     * cached between calls. The telemetry report is skipped when the component or its telemetry
     * service is null, and the token is returned either way.
     */
    override suspend fun fetchBidderToken(): String {
        return withContext(ioCoroutineContext) {
            val bidderToken =
                BidderTokenProvider(logger, appContext, ioCoroutineContext).fetchBase64EncodedBidderToken()

            CoreServiceProvider.component?.telemetryService()?.reportEvent(
                TelemetryEvent(
                    TelemetryEventType.BIDDER_TOKEN_GENERATION_COMPLETE,
                    TelemetryEventSeverity.INFO,
                    System.currentTimeMillis(),
                    "Successfully generated Base64 encoded bidder token: $bidderToken"
                ),
                true
            )
            bidderToken
        }
    }

    /**
     * The lint suppression covers the network registration path, which checks ACCESS_NETWORK_STATE
     * at runtime inside registerNetworkCallback.
     */
    @SuppressLint("MissingPermission")
    override fun initialize(complete: (Boolean) -> Unit) {
        logger.debug(TAG, { "initialize() called" })

        // Returns at once. The work runs in a new scope that is not tied to any lifecycle, and the
        // result arrives only through complete.
        CoroutineScope(defaultCoroutineContext).launch {
            logger.debug(TAG, { "initialize() called" })

            // The mutex makes initialize and shutdown run one at a time. complete is invoked while
            // the lock is still held.
            mutex.withLock {
                do {
                    // Don't allow the initialize logic to run more than once.
                    if (isCoreServiceInitialized) {
                        logger.debug(TAG, { "Already initialized!" })
                        // Breaking here still reaches the complete call below, so repeated
                        // initialize calls also get a result.
                        break
                    }

                    // Stays empty on the normal path, so the success log then shows an empty
                    // scenario.
                    var initializeScenario = ""

                    // Don't register this callback if this is initialized only for shutdown.
                    if (ServiceUtils.isInitializedForShutdown(appContext)) {
                        initializeScenario = "for_shutdown"
                    } else {
                        // Register the single callback with Connectivity Manager; the users of this class
                        // add their own callbacks to it.
                        synchronized(networkCallbackUsers) {
                            // Checked under the set's lock, so a concurrent first
                            // addNetworkCallback cannot register a second callback.
                            if (networkCallback == null) {
                                registerNetworkCallback()
                            }
                        }
                    }

                    // Set in both branches, including the shutdown-only case where no network
                    // callback is registered.
                    isCoreServiceInitialized = true

                    logger.debug(TAG, { "initialize($initializeScenario) success? $isCoreServiceInitialized" })
                } while (false)

                // Invoke callback on the main thread.
                withContext(mainCoroutineContext) {
                    // Every path through the block leaves the flag true, so complete always
                    // receives true here.
                    complete(isCoreServiceInitialized)
                }
            }
        }
    }

    /**
     * Reads the flag without the mutex, so it can return false while a launched initialize
     * coroutine is still waiting for the lock.
     */
    override fun isInitialized(): Boolean = isCoreServiceInitialized

    override fun removeNetworkCallback(callback: NetworkCallback) {
        logger.debug(TAG, { "removeNetworkCallback(callback: $callback) called" })

        synchronized(networkCallbackUsers) {
            networkCallbackUsers.remove(callback)

            // Removing the last user unregisters the shared callback. Removing an unknown callback
            // from an empty set also gets here, where unregistering does nothing if
            // networkCallback is already null.
            if (networkCallbackUsers.isEmpty()) {
                unregisterNetworkCallback()
            }
        }
    }

    /**
     * Like initialize, this returns at once and does its work under the mutex. Resetting the flag
     * lets a later initialize run its registration logic again.
     */
    @SuppressWarnings("GlobalCoroutineUsage")
    override fun shutdown() {
        CoroutineScope(defaultCoroutineContext).launch {
            logger.debug(TAG, { "shutdown() called" })
            mutex.withLock {
                isCoreServiceInitialized = false
                // Users are dropped before unregistering, so they get no further events even if
                // unregistering fails.
                networkCallbackUsers.clear()

                unregisterNetworkCallback()
                appComponentCallback?.also {
                    appContext.applicationContext.unregisterComponentCallbacks(it)
                }
            }
        }
    }

    companion object {
        /**
         * The tag passed to every logger call in this class.
         */
        private const val TAG = "CoreServiceImpl"
    }
}
