package com.moloco.sdk.internal.error.crash.delivery

/**
 * What became of one stored crash report.
 */
internal sealed class SendOutcome {
    object Delivered : SendOutcome()

    class Failed(val reason: String) : SendOutcome()

    /** Held back; notBeforeMs is null when no time is known (offline, dropped). */
    class RateLimited(val notBeforeMs: Long?) : SendOutcome()
}
