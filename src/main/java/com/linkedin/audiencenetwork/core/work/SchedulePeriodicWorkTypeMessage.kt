package com.linkedin.audiencenetwork.core.work

import androidx.work.PeriodicWorkRequest

/**
 * When the schedule periodic work is of the wrong type
 *
 * @property uniqueWorkName the unique work name
 * @property workRequest the work request
 */
class SchedulePeriodicWorkTypeMessage(
    private val uniqueWorkName: String,
    private val workRequest: PeriodicWorkRequest.Builder
): Function0<String> {
    /**
     * Names the required worker class through its simpleName. The request was rejected before
     * enqueueing.
     */
    override fun invoke() =
        "Cannot schedule work for '$uniqueWorkName' > '$workRequest' must be of type " +
                "'${LinkedInAudienceNetworkWorker::class.simpleName}'"
}
