package com.moloco.sdk.internal.bidsession

/**
 * One bid session: its id, when it started and when it last saw activity.
 */
data class BidSession(
    val sessionId: String,
    val createdAtMs: Long,
    val updatedAtMs: Long,
)
