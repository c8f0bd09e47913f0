package com.moloco.sdk.internal.bidsession

import androidx.annotation.VisibleForTesting
import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.client_metrics_data.MetricsEvent
import com.moloco.sdk.internal.scheduling.dispatchersProvider
import com.moloco.sdk.internal.services.DataStoreService
import com.moloco.sdk.internal.services.TimeProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Owns the bid session: sessionId + timestamps, inactivity timeout, activation and restore of the
 * persisted session.
 *
 * Each session mutation schedules a background job on [scope] that writes the full current
 * [SessionData] to [dataStoreService] under a mutex.
 */
class BidSessionRepository(
    private val dataStoreService: DataStoreService,
    private val timeProvider: TimeProvider,
    private val metricsRecorder: MetricsRecorder = MetricsRecorder.withNoMediation(),
    private val scope: CoroutineScope = CoroutineScope(dispatchersProvider().io + SupervisorJob()),
) {
    /**
     * Serializes persist jobs so two writes never overlap.
     */
    private val mutex = Mutex()

    private var activated: Boolean = false

    private var enabled: Boolean = false

    private var inactivityTimeoutMs: Long = 0L

    /** Cached session data; stores only the latest state. */
    private var session: BidSession? = null

    /**
     * Changed only by incrementTouchCount; touch itself leaves it unchanged.
     */
    private var touchCount: Long = 0L

    /** Incremented on every activation; a restore only applies to the generation that started it. */
    private var generation: Int = 0

    /** True while a restore of the persisted session is pending. */
    private var restoring: Boolean = false

    /** Completed when the pending restore finishes or a newer activation replaces it. */
    private var restoreCompletion: CompletableDeferred<Unit>? = null

    /**
     * Schedules a background job that writes the current session snapshot to storage.
     *
     * Writes are **full-state writes** under a mutex: there is no incremental delta merge across persist jobs.
     */
    fun persist() {
        scope.launch {
            mutex.withLock {
                try {
                    // The snapshot is taken when the job runs, inside the lock, so any job running
                    // after the last mutation writes that latest state.
                    currentSession()?.let { currentSession ->
                        val sessionJson = Json.encodeToString(SessionData.serializer(), currentSession)
                        dataStoreService.writeString(STORE_KEY, sessionJson)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the job actually cancels instead of being logged
                    // as a write failure.
                    throw e
                } catch (e: Exception) {
                    MolocoLogger.error(TAG, "Error persisting bid session", e)
                }
            }
        }
    }

    /**
     * Returns the current session snapshot, or null if no session exists.
     */
    @Synchronized
    private fun currentSession(): SessionData? = session?.let { activeSession ->
        SessionData(
            sessionId = activeSession.sessionId,
            createdAtMs = activeSession.createdAtMs,
            updatedAtMs = activeSession.updatedAtMs,
        )
    }

    /**
     * Records activity for the current session.
     *
     * The session is reused while the last activity lies within [inactivityTimeoutMs]; otherwise a
     * new session with a new sessionId is started. Does nothing unless activated and enabled, and
     * starts no new session while a restore is pending.
     */
    @Synchronized
    fun touch() {
        if (!activated || !enabled) return

        val nowMs = timeProvider.getCurrentTimeMs()
        val currentSession = session
        val reuseSession = currentSession != null && !isInactive(currentSession.updatedAtMs, nowMs)

        // The pending restore may still supply the session.
        if (!reuseSession && restoring) return

        // Reuse current session when user is active (updatedAtMs within inactivity window).
        if (reuseSession) {
            // reuseSession is only true when currentSession is non-null.
            session = currentSession!!.copy(updatedAtMs = nowMs)
            persist()
            return
        }

        // Expired is counted only when an existing session is replaced, not on the first start.
        if (currentSession != null) {
            metricsRecorder.recordCountEvent(
                event = CountEvent(MetricsEvent.BidSessionExpired.metricName),
            )
        }

        // Start or restart session: new sessionId, set timestamps.
        metricsRecorder.recordCountEvent(
            event = CountEvent(MetricsEvent.BidSessionStarted.metricName),
        )
        val newId = UUID.randomUUID().toString()
        session =
            BidSession(
                sessionId = newId,
                createdAtMs = nowMs,
                updatedAtMs = nowMs,
            )
        persist()
    }

    /**
     * Touches the session and returns the touch counter.
     *
     * @return the current touch counter, or null while a restore is pending.
     */
    @Synchronized
    fun touchForCount(): Long? {
        // A touch now could start a fresh session that the pending restore should have supplied.
        if (restoring) return null
        touch()
        return touchCount
    }

    @Synchronized
    fun incrementTouchCount() {
        touchCount += 1L
    }

    @Synchronized
    fun currentTouchCount(): Long = touchCount

    /**
     * Activates the repository and, when enabled, restores a prior persisted session (if any).
     */
    suspend fun activateSession(enabled: Boolean, inactivityTimeoutMs: Long) {
        // Null means disabled, so no restore is attempted.
        val restoreGeneration = beginActivation(enabled, inactivityTimeoutMs) ?: return
        restore(restoreGeneration)
    }

    /**
     * applyActivation expects this lock to be held; prepareFallbackTouch also calls it under its
     * own lock.
     */
    @Synchronized
    private fun beginActivation(enabled: Boolean, inactivityTimeoutMs: Long): Int? =
        applyActivation(enabled, inactivityTimeoutMs)

    /**
     * Sets enabled and timeout and starts a new generation.
     * @return the generation to restore, or null when disabled.
     */
    private fun applyActivation(enabled: Boolean, inactivityTimeoutMs: Long): Int? {
        val previousCompletion = restoreCompletion
        activated = true
        this.enabled = enabled
        this.inactivityTimeoutMs = inactivityTimeoutMs
        // The generation advances even when disabled, so any restore already in flight is ignored.
        val newGeneration = ++generation
        if (!enabled) {
            // User opted out of session targeting; clear session and skip restore.
            session = null
            restoring = false
            restoreCompletion = null
            previousCompletion?.complete(Unit)
            return null
        }
        restoring = true
        restoreCompletion = CompletableDeferred()
        // Completing the replaced completion wakes waiters in touchWithFallback, which then loop
        // and pick up the new generation's completion.
        previousCompletion?.complete(Unit)
        return newGeneration
    }

    /**
     * Reads the persisted session and applies it for [restoreGeneration].
     */
    private suspend fun restore(restoreGeneration: Int) {
        val persisted =
            try {
                dataStoreService.readString(STORE_KEY)
            } catch (e: CancellationException) {
                // Waiters are released before cancellation propagates; otherwise they would await
                // a completion nobody completes.
                finishRestore(restoreGeneration)
                throw e
            } catch (e: Exception) {
                MolocoLogger.error(TAG, "Error reading persisted bid session", e)
                finishRestore(restoreGeneration)
                return
            }
        applyRestoredSession(persisted, restoreGeneration)
    }

    @Synchronized
    private fun finishRestore(restoreGeneration: Int) {
        // A restore from an older generation must not clear the flag or completion that belongs to
        // the newer activation.
        if (restoreGeneration != generation) return
        restoring = false
        val completion = restoreCompletion
        restoreCompletion = null
        completion?.complete(Unit)
    }

    /**
     * Applies a persisted session if it belongs to the current generation, no session exists yet,
     * its sessionId is a valid UUID and it hasn't expired. Records resume/expired metrics.
     */
    @Synchronized
    private fun applyRestoredSession(persisted: String?, restoreGeneration: Int) {
        // This check sits outside the try, so a stale or disabled restore returns without touching
        // the newer generation's restoring flag and completion.
        if (restoreGeneration != generation || !enabled) return
        try {
            // A session started meanwhile wins; without persisted data there is nothing to restore.
            if (session != null || persisted == null) return

            val restored =
                try {
                    Json.decodeFromString(SessionData.serializer(), persisted)
                } catch (e: Exception) {
                    MolocoLogger.error(TAG, "Error deserializing persisted bid session", e)
                    return
                }
            val validSessionIdUuid =
                try {
                    UUID.fromString(restored.sessionId)
                } catch (e: IllegalArgumentException) {
                    null
                }
            // UUID.fromString accepts non-canonical text such as shortened groups, so the round
            // trip keeps only ids already in canonical form, ignoring case.
            if (validSessionIdUuid == null || !validSessionIdUuid.toString().equals(restored.sessionId, ignoreCase = true)) {
                MolocoLogger.error(TAG, "Discarding persisted bid session with invalid sessionId")
                return
            }
            val nowMs = timeProvider.getCurrentTimeMs()
            if (isInactive(restored.updatedAtMs, nowMs)) {
                metricsRecorder.recordCountEvent(
                    event = CountEvent(MetricsEvent.BidSessionExpired.metricName),
                )
                return
            }
            session = BidSession(
                sessionId = restored.sessionId,
                createdAtMs = restored.createdAtMs,
                updatedAtMs = restored.updatedAtMs,
            )

            metricsRecorder.recordCountEvent(
                event = CountEvent(MetricsEvent.BidSessionResumed.metricName),
            )
        } finally {
            // Every exit after the generation check clears the pending restore and wakes waiters,
            // including the early returns above.
            restoring = false
            val completion = restoreCompletion
            restoreCompletion = null
            completion?.complete(Unit)
        }
    }

    /** Returns true if more than [inactivityTimeoutMs] passed since [lastRecordedTimeMs]; overflow counts as inactive. */
    private fun isInactive(lastRecordedTimeMs: Long, currentTimeMs: Long): Boolean =
        if (currentTimeMs <= lastRecordedTimeMs) {
            // Equal timestamps or a clock moving backwards count as still active.
            false
        } else {
            val delta =
                try {
                    // Overflow needs opposite signs, for example now = Long.MAX_VALUE and last =
                    // -1, and is treated as inactive.
                    Math.subtractExact(currentTimeMs, lastRecordedTimeMs)
                } catch (e: ArithmeticException) {
                    return true
                }
            // With a timeout of 1800000, last = 1000 and now = 1801000 give delta 1800000, still
            // active; one more millisecond expires it.
            delta > inactivityTimeoutMs
        }

    /**
     * Either the generation to restore (when this call activated the repository) or the completion
     * of a pending restore to await.
     */
    private data class FallbackTouchPreparation(
        val fallbackGeneration: Int?,
        val restoreCompletion: CompletableDeferred<Unit>?,
    )

    @Synchronized
    private fun prepareFallbackTouch(): FallbackTouchPreparation {
        if (!activated) {
            // Not activated yet: activate enabled with a 30-minute inactivity timeout.
            return FallbackTouchPreparation(applyActivation(true, 1800000L), null)
        }
        /**
         * restoreCompletion is null when no restore is pending, so the caller touches straight
         * away.
         */
        return FallbackTouchPreparation(null, restoreCompletion)
    }

    /**
     * Activates and restores if the repository was never activated, or awaits a pending restore,
     * then calls [touchForCount]; repeats until the touch succeeds.
     */
    suspend fun touchWithFallback(): Long {
        // A completion can also be completed by a newer activation whose own restore is still
        // pending, so the touch is retried until it runs.
        while (true) {
            val preparation = prepareFallbackTouch()
            val fallbackGeneration = preparation.fallbackGeneration
            if (fallbackGeneration != null) {
                restore(fallbackGeneration)
            } else {
                preparation.restoreCompletion?.await()
            }
            // Null means a restore is pending again; the loop prepares and waits once more.
            touchForCount()?.let { return it }
        }
    }

    /**
     * Returns the current bid session if the repository is activated and enabled, else null.
     */
    @Synchronized
    fun getActiveSession(): BidSession? {
        if (activated && enabled) return session
        return null
    }

    @Serializable
    data class SessionData(
        val sessionId: String,
        val createdAtMs: Long,
        val updatedAtMs: Long,
    )

    companion object {
        const val TAG = "BidSessionRepository"

        @VisibleForTesting
        const val STORE_KEY = "bid_session_store"
    }
}
