package com.linkedin.audiencenetwork.core.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * A piece of background work that [LinkedInAudienceNetworkWorker] runs for a module. Subclasses
 * have a (Context, WorkerParameters) constructor, by which [LiWorkerFactory] makes them.
 *
 * @param T what the work produces for its module.
 */
abstract class CustomizedWorker<T>(
    protected val appContext: Context,
    protected val workerParams: WorkerParameters,
) {
    abstract suspend fun doWork(): ListenableWorker.Result
}
