/*
 * Wraps Volley's DefaultRetryPolicy, forwarding timeout and retry count to it, and reports a
 * telemetry warning when that policy refuses another retry before passing its error back to
 * Volley.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.android.volley.DefaultRetryPolicy
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService

/**
 * Volley's retry policy with backoff, which reports when a request has used up its retries.
 */
internal class VolleyRetryPolicy(
    initialTimeoutMs: Int = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    maxNumRetries: Int = 3,
    backoffMultiplier: Float = 2f,
    private val telemetryService: TelemetryService,
) : RetryPolicy {
    /**
     * Each retry adds the timeout times the multiplier, so with 2f a 1000 ms timeout becomes 3000,
     * then 9000 ms.
     */
    private val policy = DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier)

    override fun getCurrentTimeout(): Int = policy.currentTimeout

    override fun getCurrentRetryCount(): Int = policy.currentRetryCount

    override fun retry(error: VolleyError) {
        try {
            // DefaultRetryPolicy throws once the count passes maxNumRetries, e.g. on the fourth
            // call with 3, so the event reports 4.
            policy.retry(error)
        } catch (limitReached: VolleyError) {
            telemetryService.reportEvent(
                TelemetryEvent(
                    type = TelemetryEventType.NETWORK_REQUEST_RETRY_LIMIT_REACHED,
                    severity = TelemetryEventSeverity.WARNING,
                    timestampInMillis = System.currentTimeMillis(),
                    description = "Retry limit reached after ${policy.currentRetryCount} retries: $limitReached",
                )
            )
            // Rethrown so Volley stops retrying and delivers the error.
            throw limitReached
        }
    }
}
