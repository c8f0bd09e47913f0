package com.linkedin.audiencenetwork.core.networking

import com.linkedin.audiencenetwork.core.Service
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * Sends HTTP requests and keeps a small cache of data models.
 */
interface NetworkService : Service {
    /** The response body is parsed as [responseClass]: String, JSONObject, a DataModel, ByteArray or a stream. */
    fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptor: HttpInterceptor? = null,
    )

    fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptors: List<HttpInterceptor>,
    )

    /** [expiryTimeInMillis] is the time at which the entry expires; null keeps it. */
    fun <T> putDataModelInCache(
        key: String,
        serializer: SerializationStrategy<T>,
        value: T,
        expiryTimeInMillis: Long? = null,
    )

    fun <T : Any> getCachedDataModel(key: String, deserializer: DeserializationStrategy<T>): T?

    fun removeDataFromCache(key: String): Boolean
}
