/*
 * Declares the upload of a raw bid response with its status code, ad format and metrics recorder,
 * returning a Job or null.
 */
package com.moloco.sdk.internal.bidresponsecapture

import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.publisher.AdFormatType
import kotlinx.coroutines.Job

internal interface BidResponseUploader {
    fun upload(
        rawBidResponse: String?,
        statusCode: Int,
        adFormatType: AdFormatType,
        metricsRecorder: MetricsRecorder,
    ): Job?
}
