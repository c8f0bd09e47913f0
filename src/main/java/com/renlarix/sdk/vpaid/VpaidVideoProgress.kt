/*
 * start posts the tick Runnable on globalHandler, and each tick posts itself again until stop
 * removes it. A tick adds the time since the last tick to the played total and asks for the
 * remaining time. The answer goes to onRemaining, which checks for a stall and reports progress.
 * After complete, start does nothing.
 */
package com.renlarix.sdk.vpaid

import android.os.SystemClock
import com.renlarix.sdk.concurrency.globalHandler

/**
 * Follows a playing creative: every [TICK_MS] it counts the time played (not paused) and reads the remaining
 * time to report progress against the creative's duration, or the VAST one. A remaining time that stays the
 * same for [STALL_TIMEOUT_MS] of unpaused play is a stall.
 */
class VpaidVideoProgress(
    private val vastDurationMillis: Long?,
    private val events: Events,
) {
    interface Events {
        val isActive: Boolean
        fun onPlaybackTime(playingMillis: Long)
        fun onProgress(elapsedMillis: Long, durationMillis: Long)
        fun onStall(detail: String?)
        fun readRemainingTime(callback: (Double?) -> Unit)
    }

    private var running = false
    private var paused = false
    private var completed = false
    private var creativeDurationMillis: Long? = null
    private var playingMillis = 0L
    private var lastTickMillis = 0L
    private var lastRemaining: Double? = null
    private var unchangedMillis = 0L
    /**
     * One shared instance, so removeCallbacks in stop finds the pending post.
     */
    private val tick = Runnable { onTick() }

    /**
     * The creative's duration wins over the VAST one; when neither is known this is 0, and then no
     * progress is reported.
     */
    private val durationMillis: Long get() = creativeDurationMillis ?: vastDurationMillis ?: 0L

    fun start() {
        if (running || completed) return
        running = true
        lastTickMillis = SystemClock.uptimeMillis()
        globalHandler.postDelayed(tick, TICK_MS)
    }

    fun stop() {
        running = false
        globalHandler.removeCallbacks(tick)
    }

    /** Reports the whole duration as played, then stops. */
    fun complete() {
        if (completed) return
        completed = true
        stop()
        durationMillis.takeIf { it > 0 }?.let { events.onProgress(it, it) }
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
        unchangedMillis = 0
    }

    fun setCreativeDurationMillis(millis: Long) {
        // Zero or negative values are ignored, and the earlier duration stays.
        if (millis > 0) creativeDurationMillis = millis
    }

    private fun onTick() {
        if (!running) return
        val now = SystemClock.uptimeMillis()
        // Paused or inactive time is not counted, but lastTickMillis still moves on, so that time
        // never enters playingMillis later.
        if (!paused && events.isActive) {
            val sinceLastMillis = now - lastTickMillis
            playingMillis += sinceLastMillis
            events.onPlaybackTime(playingMillis)
            events.readRemainingTime { onRemaining(it, sinceLastMillis) }
        }
        lastTickMillis = now
        globalHandler.postDelayed(tick, TICK_MS)
    }

    private fun onRemaining(remainingSeconds: Double?, sinceLastMillis: Long) {
        // The answer may arrive after a stop or a pause, so both are checked again; a missing or
        // negative time leaves the stall count untouched.
        if (!running || paused || remainingSeconds == null || remainingSeconds < 0) return
        if (remainingSeconds == lastRemaining) {
            unchangedMillis += sinceLastMillis
            if (unchangedMillis >= STALL_TIMEOUT_MS) {
                stop()
                events.onStall("adRemainingTime stuck at $remainingSeconds s")
                return
            }
        } else {
            unchangedMillis = 0
            lastRemaining = remainingSeconds
        }
        val duration = durationMillis
        if (duration <= 0) return
        // Example: a duration of 30000 with 12.5 s remaining gives an elapsed time of 17500; 40 s
        // remaining gives -10000, which is clamped to 0.
        val elapsed = (duration - (remainingSeconds * 1000).toLong()).coerceIn(0L, duration)
        events.onProgress(elapsed, duration)
    }

    companion object {
        const val TICK_MS = 250L
        const val STALL_TIMEOUT_MS = 10_000L
    }
}
