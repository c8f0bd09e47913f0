package com.linkedin.audiencenetwork.core.internal.networking

import android.net.Uri
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import org.json.JSONObject

/**
 * Builds the requests that the SDK sends to its server.
 */
object HttpRequestGenerator {
    /**
     * The server's base URL, to which request paths are added. The default is a placeholder host;
     * the setting points the SDK at another server.
     */
    @Volatile
    var baseUrl: String = "https://audience-network.example/rest"

    @Suppress("LongParameterList")
    fun generate(
        requestMethod: HttpRequest.Method,
        requestPath: String,
        requestHeaders: Map<String, String> = emptyMap(),
        contentType: String = "text/plain",
        acceptType: String = "application/json",
        otherQueryParams: Map<String, String> = emptyMap(),
        postData: Map<String, Any?> = emptyMap(),
        exceptionHandler: LiUncaughtExceptionHandler? = null,
        includeOauthAuthorizationHeader: Boolean = false,
    ): HttpRequest {
        val url = Uri.parse(baseUrl.trimEnd('/') + requestPath).buildUpon().apply {
            otherQueryParams.forEach { (name, value) -> appendQueryParameter(name, value) }
        }.build().toString()
        val headers = requestHeaders.toMutableMap().apply { put("Accept", acceptType) }
        // The body text is made when the request is sent; a value that JSON can't hold is reported
        // and the body is left empty.
        val body = if (postData.isEmpty()) null else HttpRequest.Body(contentType) {
            try {
                JSONObject(postData).toString()
            } catch (e: Exception) {
                exceptionHandler?.reportNonFatalAndThrowInDebug(tag = TAG, throwable = e)
                null
            }
        }
        return HttpRequest(
            url = url,
            method = requestMethod,
            headers = headers,
            body = body,
            includeOauthAuthorizationHeader = includeOauthAuthorizationHeader,
        )
    }

    private const val TAG = "HttpRequestGenerator"
}
