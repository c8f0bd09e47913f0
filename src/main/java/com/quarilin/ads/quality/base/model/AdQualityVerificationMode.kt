/*
 * Tells fast verification apart from long verification and carries no other data.
 */
package com.quarilin.ads.quality.base.model

internal enum class AdQualityVerificationMode {
    FAST_VERIFICATION,
    LONG_VERIFICATION,
}
