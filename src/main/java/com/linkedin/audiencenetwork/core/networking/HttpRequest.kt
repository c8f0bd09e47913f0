package com.linkedin.audiencenetwork.core.networking

/**
 * A request for a [NetworkService] to send.
 *
 * @property includeOauthAuthorizationHeader whether the request is sent on behalf of the client, so
 * that an auth [HttpInterceptor] adds the access token to [headers].
 */
data class HttpRequest(
    val url: String,
    val method: Method,
    val headers: MutableMap<String, String> = mutableMapOf(),
    val body: Body? = null,
    val shouldRetryRequest: Boolean = false,
    val includeOauthAuthorizationHeader: Boolean = false,
) {
    /** The order follows Volley's Request.Method codes, which are given the ordinal. */
    enum class Method { GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH }

    /** The body's media type and the block that gives its text when it is sent. */
    class Body(val contentType: String?, val contentBlock: (() -> String?)?)
}
