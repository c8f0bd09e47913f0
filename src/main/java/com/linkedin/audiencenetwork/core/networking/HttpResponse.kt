package com.linkedin.audiencenetwork.core.networking

/**
 * A response's status, headers and parsed body.
 */
data class HttpResponse<T>(
    val statusCode: Int,
    val headers: Map<String, String>?,
    val body: T,
)
