package com.linkedin.audiencenetwork.core.work

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest

/**
 * When the schedule periodic work has been called
 *
 * @property uniqueWorkName the unique work name
 * @property workRequest the work request
 * @property workPolicy the work policy
 */
class SchedulePeriodicWorkCalledMessage(
    private val uniqueWorkName: String,
    private val workRequest: PeriodicWorkRequest.Builder,
    private val workPolicy: ExistingPeriodicWorkPolicy
): Function0<String> {
    /**
     * The builder and policy appear through their toString, evaluated only when the logger invokes
     * this.
     */
    override fun invoke() =
        "schedulePeriodicWork($uniqueWorkName) called > workRequest: $workRequest, workPolicy: $workPolicy"
}
