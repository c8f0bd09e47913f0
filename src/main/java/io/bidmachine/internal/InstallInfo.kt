/*
 * Carries install referrer details: URL, version, client and server click and install-begin
 * seconds, and an Instant flag.
 */
package io.bidmachine.internal

internal data class InstallInfo(
    val installReferrerUrl: String?,
    val installVersion: String?,
    val installReferrerClickSec: Long?,
    val installBeginSec: Long?,
    val installReferrerClickServerSec: Long?,
    val installBeginServerSec: Long?,
    val isGooglePlayInstant: Boolean?,
)
