/*
 * Pairs a list of block reasons with a list of report reasons.
 */
package com.quarilin.ads.quality.base.model

internal data class AdQualityVerificationBlockingReasons(
    val blockReasons: List<String>,
    val reportReasons: List<String>,
)
