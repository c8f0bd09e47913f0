package com.moloco.sdk.internal.error.crash.data.network

import com.moloco.sdk.internal.error.crash.model.EnvelopeBuilder
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException

/**
 * POSTs a crash envelope to the reporting URL.
 *
 * 2xx is delivered; 429 is a rate limit, with the Retry-After seconds when given; any other 4xx
 * drops the report; 5xx and connection errors are failures.
 */
internal class CrashNetworkDataSource(private val httpClient: HttpClient) {

    suspend fun send(reportingUrl: String, jsonData: ByteArray): SendResult = try {
        val response = httpClient.post(reportingUrl) {
            contentType(ContentType.parse(EnvelopeBuilder.CONTENT_TYPE))
            setBody(jsonData)
        }
        when (response.status.value) {
            in 200..299 -> SendResult.Success
            TOO_MANY_REQUESTS -> SendResult.RetryAfter(
                response.headers[HttpHeaders.RetryAfter]?.trim()?.toLongOrNull()?.times(1000L),
            )
            in 400..499 -> SendResult.Dropped
            else -> SendResult.Failure
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        SendResult.Failure
    }

    companion object {
        private const val TOO_MANY_REQUESTS = 429
    }
}
