package com.linkedin.audiencenetwork.core.work

/**
 * When scheduled period work has been enqueued
 *
 * @property uniqueWorkName the unique work name
 */
class SchedulePeriodicWorkEnqueuedMessage(private val uniqueWorkName: String): Function0<String> {
    /**
     * Logged only after enqueueUniquePeriodicWork has been called.
     */
    override fun invoke() =
        "schedulePeriodicWork($uniqueWorkName) > enqueued the work request..."
}
