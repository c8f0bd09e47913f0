package com.linkedin.audiencenetwork.core.work

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest

/**
 * When schedule one time work is called
 *
 * @property uniqueWorkName the unique work name
 * @property workRequest the work request
 * @property workPolicy the work policy
 */
class ScheduleOneTimeWorkCalledMessage(
    private val uniqueWorkName: String, private val workRequest: OneTimeWorkRequest.Builder,
    private val workPolicy: ExistingWorkPolicy,
): Function0<String> {
    /**
     * The builder and policy appear through their toString, evaluated only when the logger invokes
     * this.
     */
    override fun invoke() =
        "scheduleOneTimeWork($uniqueWorkName) called > workRequest: $workRequest, workPolicy: $workPolicy"
}
