/*
 * Describes one GET request and follows its redirects by hand, sending the same headers on every
 * hop. The scheduler, DeepLinkHandler.resolveRedirects, sets taskRunner and controller, wraps the
 * instance in a RequestTask and runs it on the shared dispatcher. Outcomes go back through the
 * optional RedirectCallback. Both reportError and deliverResult launch on the callback's scope
 * with its main dispatcher, and neither does anything when no callback was given.
 */
package io.bidmachine.rendering.utils

import callbacks.RedirectCallback
import com.google.android.gms.internal.ads.k21
import com.safedk.android.internal.partials.BidMachineNetworkBridge
import coroutines.Builders
import kotlinx.coroutines.CoroutineScope as Scope
import io.bidmachine.displays.mapper.ResponseMapper
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.internal.controller.RequestTask
import io.bidmachine.util.PlayerError
import io.bidmachine.util.UrlValidator
import io.bidmachine.util.taskmanager.TaskExecutor
import io.bidmachine.util.taskmanager.coroutine.CoroutineTaskExecutor
import network.ConnectionUtils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.URL

internal class HttpRequest2(
    val url: String,
    private val requestHeaders: HashMap<String?, String?>,
    private val attributes: HashMap<String?, String?>,
    private val responseMapper: ResponseMapper?,
    private val continuation: RedirectCallback?
) {

    /**
     * One executor for every instance, used by resolveRedirects to run request tasks.
     */
    companion object {
        @JvmField
        val dispatcher = CoroutineTaskExecutor()

        // Same follow-up limit as the platform's own redirect handling.
        private const val MAX_REDIRECTS = 20
    }

    /**
     * Set together by the scheduler; a non-null pair lets a reschedule cancel the earlier
     * controller on its runner.
     */
    var taskRunner: TaskExecutor? = null
    var controller: RequestTask? = null

    /**
     * Follows redirects by hand. Each 301, 302, 303, 305, 307 or 308 with a valid Location opens a
     * fresh connection recursively, up to [MAX_REDIRECTS] hops, and the final connection is
     * returned to the caller, who must close it.
     */
    @Throws(IOException::class)
    fun openConnection(address: String): HttpURLConnection = openConnection(address, 0)

    /**
     * redirects counts the hops already followed. The call made with redirects 20 that again gets
     * a redirect with a valid Location throws ProtocolException "Too many redirects: 21", so at
     * most 20 follow-ups succeed.
     */
    @Throws(IOException::class)
    private fun openConnection(address: String, redirects: Int): HttpURLConnection {
        val url = URL(address)
        var connection: HttpURLConnection? = null
        return try {
            connection = url.openConnection() as HttpURLConnection
            // Automatic following is off so each hop is seen here, counted and sent with the same
            // headers.
            connection.setInstanceFollowRedirects(false)
            connection.useCaches = false
            connection.requestMethod = "GET"
            for ((key, value) in requestHeaders) {
                connection.setRequestProperty(key, value)
            }
            // Reading the response code sends the request; 307 and 308 have no named constant in
            // HttpURLConnection.
            when (BidMachineNetworkBridge.httpUrlConnectionGetResponseCode(connection)) {
                HttpURLConnection.HTTP_MOVED_PERM,
                HttpURLConnection.HTTP_MOVED_TEMP,
                HttpURLConnection.HTTP_SEE_OTHER,
                HttpURLConnection.HTTP_USE_PROXY,
                307,
                308 -> {
                    val location: String? = connection.getHeaderField("Location")
                    // A redirect without a Location, or with one that UrlValidator rejects, is
                    // returned as the final connection.
                    if (!location.isNullOrEmpty() && UrlValidator.isValidUrl(location)) {
                        if (redirects >= MAX_REDIRECTS) {
                            throw ProtocolException("Too many redirects: ${redirects + 1}")
                        }
                        // The hop is closed before recursing, so only the last connection stays
                        // open for the caller.
                        ConnectionUtils.disconnectQuietly(connection)
                        openConnection(location, redirects + 1)
                    } else connection
                }

                else -> connection
            }
        } catch (error: Throwable) {
            // Any failure disconnects this connection and rethrows the error unchanged, including
            // the hop limit or an error from a deeper hop. The connection may be null here if
            // opening it failed.
            ConnectionUtils.disconnectQuietly(connection)
            throw error
        }
    }

    /**
     * Posts the error on the callback's main dispatcher within its scope; without a callback the
     * error is dropped.
     */
    fun reportError(error: PlayerError) {
        continuation?.let { continuation ->
            Builders.launch(
                continuation.scope as Scope,
                (continuation.dispatchers as CoroutineDispatchers).main.value,
                null,
                k21(
                    continuation,
                    error,
                    null,
                    10
                ),
                2
            )
        }
    }

    /** Posts the resolved URL, or the stored error when there is none, to the callback. */
    fun deliverResult(result: String?) {
        continuation?.apply {
            val dispatchersHolder = dispatchers as CoroutineDispatchers
            val launchScope = scope as Scope
            // A null result sends the error held by the callback, cast to PlayerError, instead of
            // a value.
            if (result != null) {
                Builders.launch(
                    launchScope,
                    dispatchersHolder.main.value,
                    null,
                    k21(
                        this@apply,
                        result,
                        null,
                        11,
                        false
                    ),
                    2
                )
            } else {
                Builders.launch(
                    launchScope,
                    dispatchersHolder.main.value,
                    null,
                    k21(
                        this@apply,
                        error as PlayerError,
                        null,
                        10
                    ),
                    2
                )
            }
        }
    }
}
