/*
 * Obtains, caches and exposes an SDK access token, and keeps a per-session UUID alongside it.
 * initialize runs on the IO context under the mutex: it either marks the service initialized for
 * shutdown, or restores or creates the session UUID and then calls fetchAccessToken, whose result
 * sets the initialized flag; the completion callback runs on the main context. fetchAccessToken
 * turns the callback-based network service into a suspend call and stores a built token both in
 * memory and in the network cache. getAccessToken and isInitialized read memory first and then the
 * cache, while revokeAccessToken and shutdown clear both and replace the session UUID.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import android.content.Context
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.auth.AccessToken
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.ServiceUtils
import com.linkedin.audiencenetwork.core.internal.networking.HttpRequestGenerator
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import dagger.Lazy

/**
 * Qualified dependencies pick the core-module logger and store, the IO and main contexts, and the
 * client API key, which is sent as the secret in the token request.
 */
internal class AuthenticationServiceImpl(
    private val appContext: Context,

    @ModuleType("CORE_MODULE")
    internal val logger: Logger,

    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler,

    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    private val ioCoroutineContext: CoroutineContext,

    @CoroutineContextType("MAIN_COROUTINE_CONTEXT")
    private val mainCoroutineContext: CoroutineContext,

    // service-specific mutex to use in protecting initialize from being run by multiple threads
    private val mutex: Mutex,

    @ModuleType("CORE_MODULE")
    private val keyValueStore: KeyValueStore,

    @SdkProperty("CLIENT_API_KEY")
    private val clientApiKey: String,

    internal val networkService: NetworkService,

    internal val accessTokenBuilder: AccessTokenBuilder,

    private val lanSdkDataProvider: Lazy<LanSdkDataProvider>,

    internal val telemetryService: TelemetryService,

    internal val clock: Clock,
) : AuthenticationService {
    /**
     * Keeps its blank initial value until initialize or revokeAccessToken assigns one, so
     * getClientSessionUUID returns that blank value before then.
     */
    private var clientSessionUUID: String = ""

    /**
     * The new UUID is assigned synchronously, so getClientSessionUUID sees it at once. The write
     * to storage is launched in a fresh IO scope and is not awaited, so an immediate read of
     * storage may still return the old value.
     */
    private fun refreshClientSessionUUID() {
        clientSessionUUID = UUID.randomUUID().toString()
        CoroutineScope(ioCoroutineContext).launch {
            keyValueStore.put(
                key = "CLIENT_SESSION_UUID",
                value = clientSessionUUID
            )
        }
    }

    /**
     * Builds a POST action request that carries the client JSON and the API key, then suspends
     * until the network listener resolves it with a token or null.
     */
    override suspend fun fetchAccessToken(): AccessToken? {
        return withContext(ioCoroutineContext) {
            val httpRequest = HttpRequestGenerator.generate(
                requestMethod = HttpRequest.Method.POST,
                requestPath = "/lanSdkAccessTokens",
                requestHeaders = mapOf("X-RestLi-Method" to "action"),
                "text/plain",
                "application/json",
                otherQueryParams = mapOf("action" to "create"),
                postData = mapOf(
                    "lanSdkClient" to
                        lanSdkDataProvider.get().getLanSdkClientInJSONFormat(),
                    "clientSecret" to clientApiKey
                ),
                exceptionHandler = liUncaughtExceptionHandler,
                includeOauthAuthorizationHeader = true
            )

            // The isActive checks before each resume keep a callback that arrives after
            // cancellation from resuming a continuation that has already finished.
            suspendCancellableCoroutine { cont ->
                networkService.execute(
                    httpRequest,
                    object : HttpResponseListener<JSONObject> {
                        // Each transport or server failure is reported as critical telemetry with
                        // its reason and status, then resolves to null, which initialize treats as
                        // not initialized.
                        override fun onFailure(reason: String, httpStatusCode: Int) {
                            telemetryService.reportEvent(
                                TelemetryEvent(
                                    type = TelemetryEventType.ACCESS_TOKEN_FETCH_FAILED,
                                    severity = TelemetryEventSeverity.CRITICAL,
                                    timestampInMillis = clock.getCurrentTimestamp().timestampInMillis,
                                    description = "Failed to fetch 'AccessToken' from server; " +
                                        "reason: $reason, httpStatusCode: $httpStatusCode"
                                )
                            )
                            if (cont.isActive) {
                                cont.resume(null)
                            }
                        }

                        override fun onSuccess(response: HttpResponse<JSONObject?>) {
                            logger.debug("AuthenticationServiceImpl", { "onSuccess(response: $response)" })
                            val responseBody: JSONObject? = response.body
                            // The token is read from the nested "value" object. Once built, it is
                            // stored in memory first and then cached under the same key that
                            // getAccessToken reads, with the token's own expiry, so the cache
                            // entry lapses with the token.
                            val accessToken: AccessToken? = responseBody?.let {
                                (accessTokenBuilder.build(it.getJSONObject("value")) as AccessToken?)
                                    ?.also { accessTokenInMemory = it }
                                    ?.also {
                                        networkService.putDataModelInCache(
                                            "x-li-access-token",
                                            AccessToken.serializer(),
                                            it,
                                            expiryTimeInMillis = it.expirationTimeInMillis()
                                        )
                                    }
                            }

                            // A null body and a null builder result both end up here, with the
                            // same critical event and a null result.
                            if (accessToken != null) {
                                if (cont.isActive) {
                                    cont.resume(accessToken)
                                }
                            } else {
                                telemetryService.reportEvent(
                                    TelemetryEvent(
                                        type = TelemetryEventType.ACCESS_TOKEN_FETCH_FAILED,
                                        severity = TelemetryEventSeverity.CRITICAL,
                                        timestampInMillis = clock.getCurrentTimestamp().timestampInMillis,
                                        description = "Failed to fetch 'AccessToken' from server; reason: Response body is null"
                                    )
                                )
                                if (cont.isActive) {
                                    cont.resume(null)
                                }
                            }
                        }
                    },
                    JSONObject::class.java
                )
            }
        }
    }

    /**
     * getAccessToken prefers this copy over the cache. A successful fetch sets it and
     * revokeAccessToken clears it.
     */
    internal var accessTokenInMemory: AccessToken? = null

    override fun getAccessToken(): AccessToken? {
        // Falls back to the network cache. This method does not check expiry. A miss in both
        // places reports a warning event on every call and returns null.
        val token: AccessToken? = accessTokenInMemory ?: networkService.getCachedDataModel(
            "x-li-access-token",
            AccessToken.serializer()
        )
        if (token == null) {
            telemetryService.reportEvent(
                TelemetryEvent(
                    type = TelemetryEventType.ACCESS_TOKEN_READ_FROM_CACHE_FAILED,
                    severity = TelemetryEventSeverity.WARNING,
                    timestampInMillis = clock.getCurrentTimestamp().timestampInMillis,
                    description = "Couldn't read 'AccessToken' from network cache"
                )
            )
        }
        return token
    }

    override fun getClientSessionUUID(): String = clientSessionUUID

    /**
     * Volatile because coroutines on the IO context write it while other threads may read it.
     */
    @Volatile
    internal var isAuthenticationServiceInitialized: Boolean = false

    /**
     * Each call launches its own coroutine. After either branch inside the lock, complete receives
     * the current flag, including when the service was already initialized.
     */
    override fun initialize(complete: (success: Boolean) -> Unit) {
        CoroutineScope(ioCoroutineContext).launch {
            logger.debug("AuthenticationServiceImpl", { "initialize() called" })
            // mutex to ensure initialize happens from a single thread
            mutex.withLock {
                if (isAuthenticationServiceInitialized) {
                    logger.debug("AuthenticationServiceImpl", { "Already initialized!" })
                } else {
                    var initializeScenario = ""
                    // In the shutdown case the flag becomes true with no session UUID work and no
                    // token fetch.
                    if (ServiceUtils.isInitializedForShutdown(appContext)) {
                        initializeScenario = "for_shutdown"
                        isAuthenticationServiceInitialized = true
                    } else {
                        val clientSessionUUIDFromStorage = keyValueStore.getString("CLIENT_SESSION_UUID")
                        // A stored UUID is reused across launches. A null or empty value causes a
                        // new one to be generated and persisted.
                        if (clientSessionUUIDFromStorage.isNullOrEmpty()) {
                            refreshClientSessionUUID()
                        } else {
                            clientSessionUUID = clientSessionUUIDFromStorage
                        }
                        // The flag stays false when the fetch yields null, so a later initialize
                        // call tries the fetch again instead of hitting the already-initialized
                        // path.
                        isAuthenticationServiceInitialized = fetchAccessToken() != null
                    }
                    logger.debug(
                        "AuthenticationServiceImpl",
                        { "initialize($initializeScenario) success? $isAuthenticationServiceInitialized" }
                    )
                }
                // The callback runs on the main context while the mutex is still held, so a
                // concurrent initialize waits until complete returns.
                withContext(mainCoroutineContext) {
                    complete(isAuthenticationServiceInitialized)
                }
            }
        }
    }

    /**
     * This reads token state, not the initialized flag. No token in memory or cache gives null and
     * so false. A token whose hasExpired(now) is true also gives false.
     */
    override fun isInitialized(): Boolean = getAccessToken()?.hasExpired(clock.getCurrentTimestamp().timestampInMillis)?.not() ?: false

    /**
     * Memory is cleared and the session UUID replaced whatever happens; the return value only
     * reports whether the cache entry was removed.
     */
    override fun revokeAccessToken(): Boolean {
        refreshClientSessionUUID()
        accessTokenInMemory = null
        return networkService.removeDataFromCache("x-li-access-token")
    }

    /**
     * Returns before the flag is cleared and the token revoked, since both happen in a launched IO
     * coroutine, and that coroutine does not take the mutex.
     */
    override fun shutdown() {
        CoroutineScope(ioCoroutineContext).launch {
            logger.info("AuthenticationServiceImpl", { "shutdown() called" })
            isAuthenticationServiceInitialized = false
            revokeAccessToken()
        }
    }
}
