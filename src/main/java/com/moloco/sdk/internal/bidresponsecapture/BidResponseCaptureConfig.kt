package com.moloco.sdk.internal.bidresponsecapture

/**
 * Whether bid responses are captured, and where they are uploaded.
 */
internal class BidResponseCaptureConfig(
    val enabled: Boolean,
    val uploadUrl: String,
)
