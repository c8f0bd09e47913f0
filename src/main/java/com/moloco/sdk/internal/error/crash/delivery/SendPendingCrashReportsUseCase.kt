/*
 * Declares sending one stored report by its event time, or all pending ones.
 */
package com.moloco.sdk.internal.error.crash.delivery

internal interface SendPendingCrashReportsUseCase {
    suspend fun sendReport(eventTimeMs: Long, tag: String): SendOutcome

    suspend fun sendAllPending(tag: String): List<SendOutcome>
}
