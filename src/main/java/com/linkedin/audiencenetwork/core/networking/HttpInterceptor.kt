package com.linkedin.audiencenetwork.core.networking

/**
 * Sees the requests it claims before they are sent, may stop them, and sees their responses.
 */
interface HttpInterceptor {
    fun shouldIntercept(request: HttpRequest): Boolean

    fun intercept(request: HttpRequest): Result

    fun intercept(response: HttpResponse<*>)

    /** Whether the request may go on. */
    data class Result(val proceed: Boolean)
}
