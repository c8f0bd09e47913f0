package com.linkedin.audiencenetwork.core.work

/**
 * When schedule one time work has been enqueued
 *
 * @property uniqueWorkName the unique work name
 */
class ScheduleOneTimeWorkEnqueuedMessage(private val uniqueWorkName: String): Function0<String> {
    /**
     * Logged only after enqueueUniqueWork has been called.
     */
    override fun invoke() =
        "scheduleOneTimeWork($uniqueWorkName) > enqueued the work request..."
}
