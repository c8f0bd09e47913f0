package com.moloco.sdk.internal.error.crash.data

import com.moloco.sdk.internal.error.crash.model.CrashEventData
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.TreeMap

/**
 * The stored crash reports waiting for delivery, keyed by their event time.
 *
 * A consumed attempt (delivered, failed or ineligible) and a dropped report leave the store; a
 * scheduled retry keeps the report with one more retry and its not-before time.
 */
internal class CrashReportRepository {
    private val mutex = Mutex()
    private val events = TreeMap<Long, CrashEventData>()

    suspend fun save(event: CrashEventData) {
        mutex.withLock { events[event.eventTimeMs] = event }
    }

    suspend fun nextPending(eventTimeMs: Long): CrashEventData? = mutex.withLock { events[eventTimeMs] }

    suspend fun consumeAttempt(eventTimeMs: Long) {
        mutex.withLock { events.remove(eventTimeMs) }
    }

    suspend fun scheduleRetry(eventTimeMs: Long, notBeforeMs: Long) {
        mutex.withLock {
            val event = events[eventTimeMs] ?: return
            events[eventTimeMs] = CrashEventData(
                eventTimeMs = event.eventTimeMs,
                eventId = event.eventId,
                reportJson = event.reportJson,
                crashAppVersion = event.crashAppVersion,
                reportingUrl = event.reportingUrl,
                sessionStartMs = event.sessionStartMs,
                retryCount = event.retryCount + 1,
                freeMemory = event.freeMemory,
                totalMemory = event.totalMemory,
                notBeforeMs = notBeforeMs,
                createdAtMs = event.createdAtMs,
            )
        }
    }

    suspend fun markDropped(eventTimeMs: Long) {
        mutex.withLock { events.remove(eventTimeMs) }
    }

    /** Reports whose not-before time has come by [nowMs], oldest first. */
    suspend fun pendingEvents(nowMs: Long): List<CrashEventData> = mutex.withLock {
        events.values.filter { it.notBeforeMs <= nowMs }
    }
}
