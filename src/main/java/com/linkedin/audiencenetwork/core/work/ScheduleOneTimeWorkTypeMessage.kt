package com.linkedin.audiencenetwork.core.work

import androidx.work.OneTimeWorkRequest

/**
 * When schedule one time work is of the wrong type
 *
 * @property uniqueWorkName the unique work name
 * @property workRequest the work request
 */
class ScheduleOneTimeWorkTypeMessage(private val uniqueWorkName: String, private val workRequest: OneTimeWorkRequest.Builder): Function0<String> {
    /**
     * Names the required worker class through its simpleName. The request was rejected before
     * enqueueing.
     */
    override fun invoke() =
        "Cannot schedule work for '$uniqueWorkName' > '$workRequest' must be of type " +
            "'${LinkedInAudienceNetworkWorker::class.simpleName}'"
}
