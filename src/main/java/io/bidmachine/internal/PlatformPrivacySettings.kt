/*
 * Holds platform consent strings (TCF v1/v2, CCPA, GPP) with subject flags and GPP ids.
 */
package io.bidmachine.internal

internal data class PlatformPrivacySettings(
    val tcfV1: String?,
    val tcfV1Subject: Boolean?,
    val tcfV2: String?,
    val tcfV2Subject: Boolean?,
    val ccpa: String?,
    val gppString: String?,
    val gppIds: List<Int?>?,
) {
    /**
     * Picks the GPP string, falling back to TCF v2, and is null if both are null.
     */
    val lazyPayload = lazy {
        gppString ?: tcfV2
    }
}
