package com.moloco.sdk.internal.bidresponsecapture

/**
 * Decides whether a bid response is captured: only while the current capture config is enabled
 * and names an upload URL. The response itself is not inspected.
 */
internal class BidResponseGate(private val configProvider: () -> BidResponseCaptureConfig?) {

    fun validate(rawBidResponse: String?): BidResponseCaptureConfig? =
        configProvider()?.takeIf { it.enabled && it.uploadUrl.isNotBlank() }
}
