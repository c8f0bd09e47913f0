package com.linkedin.audiencenetwork.core.work

/**
 * When the work manager is not available for canceling work
 *
 * @property uniqueWorkName the unique work name
 */
class CancelWorkUnavailableMessage(private val uniqueWorkName: String): Function0<String> {
    /**
     * Logged when no WorkManager is available, so nothing is cancelled.
     */
    override fun invoke() =
        "Cannot cancel work for '$uniqueWorkName' > 'WorkManager' is not available"
}
