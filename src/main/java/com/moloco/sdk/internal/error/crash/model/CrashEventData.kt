/*
 * Holds one captured crash report plus what is needed to send and retry it.
 */
package com.moloco.sdk.internal.error.crash.model

/**
 * An omitted createdAtMs copies eventTimeMs, and an omitted notBeforeMs is zero.
 */
internal class CrashEventData(
    val eventTimeMs: Long,
    val eventId: String,
    val reportJson: String,
    val crashAppVersion: String,
    val reportingUrl: String,
    val sessionStartMs: Long,
    val retryCount: Int,
    val freeMemory: Long,
    val totalMemory: Long,
    val notBeforeMs: Long = 0L,
    val createdAtMs: Long = eventTimeMs,
)
