package com.moloco.sdk.internal.error.crash.data.network

/**
 * The answer of the crash endpoint to one envelope.
 */
internal sealed class SendResult {
    object Success : SendResult()

    /** Rate limited; retryAfterMs is null when the server named no delay. */
    class RetryAfter(val retryAfterMs: Long?) : SendResult()

    /** Not delivered this time (server error or no connection). */
    object Failure : SendResult()

    /** Refused for good: sending the same envelope again cannot succeed. */
    object Dropped : SendResult()
}
