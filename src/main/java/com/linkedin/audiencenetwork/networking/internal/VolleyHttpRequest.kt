/*
 * Adapts a generic HttpRequest into a Volley request that parses the raw reply into a
 * caller-chosen type T and hands results to an HttpResponseListener. Volley reads getHeaders,
 * getBodyContentType and getBody to build the outgoing call. It then runs parseNetworkResponse and
 * finally deliverResponse or deliverError. Both delivery methods relaunch the listener callback on
 * the IO coroutine context. The constructor's error listener does nothing, because the overridden
 * deliverError reports failures itself.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import java.io.ByteArrayInputStream
import java.nio.charset.Charset
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

internal class VolleyHttpRequest<T> constructor(
    private val request: HttpRequest,
    val listener: HttpResponseListener<T>,
    private val responseClass: Class<T>,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler?,
    private val logger: Logger?,
    private val gson: Gson,

    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    private val ioCoroutineContext: CoroutineContext,
    telemetryService: TelemetryService,
) : Request<HttpResponse<T?>>(request.method.ordinal, request.url, Response.ErrorListener { ignoreError(it) }) {

    // Retries are opt-in per request; without the flag Volley's default retry policy is kept and
    // the retry flags stay unchanged.
    init {
        if (request.shouldRetryRequest) {
            retryPolicy = VolleyRetryPolicy(telemetryService = telemetryService)
            setShouldRetryConnectionErrors(true)
            setShouldRetryServerErrors(true)
        }
    }

    // A reply with an HTTP status passes its code, so a 500 reply gives onFailure(trace, 500). A
    // timeout has no networkResponse and uses the one-argument overload. A null error launches a
    // coroutine that calls nothing.
    override fun deliverError(error: VolleyError?) {
        CoroutineScope(ioCoroutineContext).launch {
            if (error != null) {
                val statusCode = error.networkResponse?.statusCode
                val errorMessage = error.stackTraceToString()
                if (statusCode != null) {
                    listener.onFailure(errorMessage, statusCode)
                } else {
                    listener.onFailure(errorMessage)
                }
            }
        }
    }

    override fun getBody(): ByteArray {
        // The content block is invoked on each call and encoded with the platform default charset;
        // a missing body or block sends an empty array.
        return request.body?.contentBlock?.invoke()?.toByteArray(Charset.defaultCharset()) ?: ByteArray(0)
    }

    override fun getBodyContentType(): String {
        // Without an explicit content type, Volley's own default applies.
        return request.body?.contentType ?: super.getBodyContentType()
    }

    override fun getHeaders(): Map<String, String> = request.headers

    // A null response becomes a ParseError. Any exception thrown while decoding, such as malformed
    // JSON, is reported to the handler and also turned into a ParseError, so Volley routes it to
    // deliverError.
    override fun parseNetworkResponse(response: NetworkResponse?): Response<HttpResponse<T?>> {
        return try {
            val result = response?.let {
                logger?.debug(TAG, {
                    "parseNetworkResponse() called; response: ${it.data}"
                })

                Response.success(
                    HttpResponse(
                        it.statusCode,
                        it.headers,
                        parseNetworkResponse(it, responseClass),
                    ),
                    HttpHeaderParser.parseCacheHeaders(it),
                )
            }
            result ?: Response.error(ParseError(response))
        } catch (exception: Exception) {
            liUncaughtExceptionHandler?.reportNonFatalAndThrowInDebug(
                tag = TAG,
                throwable = exception,
            )
            Response.error(ParseError(exception))
        }
    }

    override fun deliverResponse(response: HttpResponse<T?>) {
        CoroutineScope(ioCoroutineContext).launch {
            listener.onSuccess(response)
        }
    }

    @Throws(JSONException::class)
    private fun parseNetworkResponse(response: NetworkResponse, responseClass: Class<T>): T? {
        return when {
            // The branch is picked by probing with sample instances, so order matters.
            // isInstance("") also matches supertypes: a request for Any or CharSequence is
            // answered with a String.
            responseClass.isInstance("") -> {
                logger?.debug(TAG, { "Parsing response as String" })
                String(response.data) as T
            }

            responseClass.isInstance(JSONObject()) -> {
                logger?.debug(TAG, { "Parsing response as JSONObject" })

                val jsonString = String(response.data)

                when {
                    // An empty body yields null instead of letting JSONObject throw on empty
                    // input.
                    jsonString.isNotEmpty() -> JSONObject(jsonString) as T
                    else -> null
                }
            }

            // Only subtypes of DataModel go through Gson.
            DataModel::class.java.isAssignableFrom(responseClass) -> {
                logger?.debug(TAG, { "Parsing response as ${responseClass.simpleName}} data model" })
                gson.fromJson(String(response.data), responseClass)
            }

            ByteArray::class.java.isAssignableFrom(responseClass) -> {
                logger?.debug(TAG, { "Parsing response as ByteArray" })
                (response.data ?: return null) as T
            }

            else -> {
                // Any other requested type receives a stream. Because T is erased, a mismatched
                // type fails with a ClassCastException only where the caller uses the value.
                logger?.debug(TAG, { "Parsing response as ByteArrayInputStream" })
                ByteArrayInputStream(response.data) as T
            }
        }
    }

    companion object {
        private const val TAG = "VolleyHttpRequest"

        /**
         * This is a no-op, since errors reach the listener through the overridden deliverError.
         */
        private fun ignoreError(error: VolleyError) {}
    }
}
