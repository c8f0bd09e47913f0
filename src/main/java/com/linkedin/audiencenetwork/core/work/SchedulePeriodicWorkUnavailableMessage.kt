package com.linkedin.audiencenetwork.core.work

/**
 * When the work manager is not available for scheduling periodic work
 *
 * @property uniqueWorkName the unique work name
 */
class SchedulePeriodicWorkUnavailableMessage(private val uniqueWorkName: String): Function0<String> {
    /**
     * Logged when no WorkManager is available; the caller then receives null.
     */
    override fun invoke() =
        "Cannot schedule work for '$uniqueWorkName' > 'WorkManager' is not available"
}
