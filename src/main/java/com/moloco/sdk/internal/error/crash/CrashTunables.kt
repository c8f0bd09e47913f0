/*
 * Holds the limits for building and retrying crash reports, by default the factory's depth and
 * frame caps and the companion's attempt and age limits.
 */
package com.moloco.sdk.internal.error.crash

/**
 * Limits for building and delivering crash reports.
 */
internal class CrashTunables(
    private val maxCauseDepth: Int = CrashReportFactory.MAX_CAUSE_DEPTH,
    private val maxStackFrames: Int = CrashReportFactory.MAX_STACK_FRAMES,
    private val maxAttempts: Int = MAX_ATTEMPTS,
    private val maxAgeMs: Long = MAX_AGE_MS,
) {
    fun getMaxCauseDepth(): Int = maxCauseDepth

    fun getMaxStackFrames(): Int = maxStackFrames

    fun maxAttempts(): Int = maxAttempts

    fun maxAgeMs(): Long = maxAgeMs

    companion object {
        const val MAX_ATTEMPTS = 3
        /**
         * One day: 24 × 60 × 60 × 1000 ms.
         */
        const val MAX_AGE_MS = 86_400_000L

        fun defaults(): CrashTunables = CrashTunables()
    }
}
