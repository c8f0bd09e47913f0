/*
 * Uploads a raw bid response, in the background, to an upload URL supplied by a gate. `upload`
 * asks `BidResponseGate` to validate the response; if it returns no config, or the response is
 * null, nothing is scheduled and null is returned. Otherwise a coroutine on `scope` runs `post`.
 * `post` records an attempt metric, builds a JSON body with the optional publisher id and sends it
 * with a five-second timeout. It then records a success metric for a 2xx status or a failure
 * metric otherwise.
 */
package com.moloco.sdk.internal.bidresponsecapture

import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.client_metrics_data.MetricsEventType
import com.moloco.sdk.internal.client_metrics_data.MetricsTagKey
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.xenoss.sdkdevkit.android.core.requestTimeout
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

internal class BidResponseUploaderImpl(
    private val httpClient: HttpClient,
    private val gate: BidResponseGate,
    private val publisherIdProvider: () -> String?,
    private val scope: CoroutineScope = BidResponseScopeProvider.scope(),
) : BidResponseUploader {

    /**
     * Wire format of the upload body. With the default `Json` instance a null `publisherId` equals
     * its default and is left out, e.g. {"raw_bid_response":"...","error_code":204}.
     */
    @Serializable
    data class UploadBidResponseRequest(
        @SerialName("raw_bid_response") val rawBidResponse: String,
        @SerialName("error_code") val errorCode: Int,
        @SerialName("publisher_id") val publisherId: String? = null,
    )

    override fun upload(
        rawBidResponse: String?,
        statusCode: Int,
        adFormatType: AdFormatType,
        metricsRecorder: MetricsRecorder,
    ): Job? {
        /**
         * Anything thrown by validation or by launching is caught here, so callers never see an
         * exception, only a null job.
         */
        return try {
            // A null config means this response is not captured.
            val captureConfig = gate.validate(rawBidResponse) ?: return null
            // The gate has already seen the response; this check only narrows it to a non-null
            // string for the coroutine.
            val rawCopy = rawBidResponse ?: return null

            scope.launch {
                post(
                    captureConfig = captureConfig,
                    rawBidResponse = rawCopy,
                    statusCode = statusCode,
                    adType = adFormatType,
                    metricsRecorder = metricsRecorder,
                )
            }
        } catch (th: Throwable) {
            MolocoLogger.error(LOG_TAG, "Failed to schedule bid response upload", th)
            null
        }
    }

    private suspend fun post(
        captureConfig: BidResponseCaptureConfig,
        rawBidResponse: String,
        statusCode: Int,
        adType: AdFormatType,
        metricsRecorder: MetricsRecorder,
    ) {
        // The attempt is counted before any work that can fail, so each launched upload records an
        // attempt and then normally one success or failure.
        recordUploadMetric(
            metricsRecorder = metricsRecorder,
            eventType = MetricsEventType.BidResponseUploadAttempt,
            adType = adType,
        )
        try {
            // A blank publisher id is sent as absent
            val publisherIdValue = publisherIdProvider()?.takeIf { it.isNotBlank() }
            val encoded = Json.encodeToString(
                UploadBidResponseRequest.serializer(),
                UploadBidResponseRequest(
                    rawBidResponse = rawBidResponse,
                    errorCode = statusCode,
                    publisherId = publisherIdValue,
                ),
            )
            MolocoLogger.info(
                LOG_TAG,
                "POST bid response → ${captureConfig.uploadUrl} " +
                    "(${rawBidResponse.length} chars, error_code=$statusCode)",
            )

            // The configured timeout bounds the request. A timeout or network error thrown here is
            // handled by the generic catch below and counted as a failure.
            val response = httpClient.post(captureConfig.uploadUrl) {
                contentType(ContentType.Application.Json)
                setBody(encoded)
                requestTimeout(TIMEOUT_MS)
            }

            val responseStatusCode = response.status.value
            MolocoLogger.info(LOG_TAG, "Bid response upload response: $responseStatusCode")

            // Only 2xx counts as success; a 204 records success, while a 404 or 500 records
            // failure.
            if (responseStatusCode in 200..299) {
                recordUploadMetric(
                    metricsRecorder = metricsRecorder,
                    eventType = MetricsEventType.BidResponseUploadSuccess,
                    adType = adType,
                )
            } else {
                recordUploadMetric(
                    metricsRecorder = metricsRecorder,
                    eventType = MetricsEventType.BidResponseUploadFailure,
                    adType = adType,
                )
            }
        } catch (cancel: CancellationException) {
            // `CancellationException` is itself an `Exception`, so it must be caught first and
            // rethrown. Otherwise cancelling the scope would be logged and counted as a failed
            // upload.
            throw cancel
        } catch (e: Exception) {
            MolocoLogger.error(LOG_TAG, "Bid response upload failed", e)
            recordUploadMetric(
                metricsRecorder = metricsRecorder,
                eventType = MetricsEventType.BidResponseUploadFailure,
                adType = adType,
            )
        }
    }

    private fun recordUploadMetric(
        metricsRecorder: MetricsRecorder,
        eventType: MetricsEventType,
        adType: AdFormatType,
    ) {
        // The ad type tag value is the enum constant's name in lowercase.
        metricsRecorder.recordCountEvent(
            CountEvent(eventType.eventName).withTag(
                MetricsTagKey.AdType.tagName,
                adType.name.lowercase(),
            ),
        )
    }

    companion object {
        const val LOG_TAG = "BidResponseUploader"
        /**
         * Per-request timeout in milliseconds, so five seconds.
         */
        const val TIMEOUT_MS = 5_000L
    }
}
