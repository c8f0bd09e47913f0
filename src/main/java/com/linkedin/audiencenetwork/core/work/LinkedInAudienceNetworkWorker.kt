package com.linkedin.audiencenetwork.core.work

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Worker that creates and runs the [CustomizedWorker] whose class-name is passed in its input data.
 */
class LinkedInAudienceNetworkWorker(
    private val appContext: Context,
    private val workerParams: WorkerParameters,
): CoroutineWorker(appContext, workerParams) {

    /**
     * A missing argument becomes an empty name instead of null, so the factory always receives a
     * non-null class name.
     */
    private val workerClassName = workerParams.inputData.getString(ARGUMENT_CLASS_NAME).orEmpty()

    override suspend fun doWork(): Result = withContext(Dispatchers.Default) {
        // If the factory returns no worker, the run ends as failure rather than retry. Otherwise
        // the created worker's own result is returned unchanged.
        LiWorkerFactory.createWorker(appContext, workerClassName, workerParams)?.doWork() ?: Result.failure()
    }

    /**
     * All three helpers key WorkManager on the same name for T. So cancelWork reaches whatever
     * either scheduleWork enqueued for that class.
     */
    companion object {
        /** The argument tag for the worker's class-name */
        private const val ARGUMENT_CLASS_NAME = "ARGUMENT_CLASS_NAME"

        /** Returns the unique work name for a given worker class */
        @VisibleForTesting
        fun getUniqueWorkName(worker: KClass<out CustomizedWorker<*>>): String = worker.java.name

        /** Returns the input data containing the worker's class-name as an argument */
        @VisibleForTesting
        fun getInputDataFor(uniqueWorkerName: String, dataBuilder: Data.Builder?): Data =
            (dataBuilder ?: Data.Builder())
                .putString(ARGUMENT_CLASS_NAME, uniqueWorkerName)
                .build()

        /**
         * Schedules the work request onto the [workManager].
         *
         * @param workRequest the request to enqueue
         * @param workPolicy the work policy to use with [workRequest]
         * @param logger the logger for events
         * @param exceptionHandler the exception handler for errors
         * @param dataBuilder the input data builder attached to the worker to be scheduled
         */
        @SuppressLint("RestrictedApi")
        inline fun <reified T : CustomizedWorker<*>> dc.a.scheduleWork(
            workRequest: OneTimeWorkRequest.Builder,
            workPolicy: ExistingWorkPolicy,
            logger: Logger,
            exceptionHandler: LiUncaughtExceptionHandler,
            dataBuilder: Data.Builder? = null
        ): Flow<List<WorkInfo>>? {
            // The JVM name of T is the unique work name and also the argument stored in the input
            // data. Each worker class therefore owns exactly one unique work slot.
            val uniqueWorkName = getUniqueWorkName(T::class)

            // Messages are Function0 objects, so their text is built only when the logger invokes
            // them.
            logger.verbose(ScheduleOneTimeWorkCalledMessage(uniqueWorkName, workRequest, workPolicy))

            // Inside this inline function, each `return` leaves scheduleWork itself, not just the
            // run block.
            workManager.run {
                if (this == null) {
                    logger.error(ScheduleOneTimeWorkUnavailableMessage(uniqueWorkName))
                    return null
                }

                // We first assign the `class-name` to the input-data since this will be read later
                // inside the `doWork()` method of the matching work & input-data (unique per class)
                val request = workRequest
                    .setInputData(getInputDataFor(uniqueWorkName, dataBuilder))
                    .build()

                // Only requests run by this worker can resolve the class-name from their input-data
                if (request.workSpec.workerClassName != LinkedInAudienceNetworkWorker::class.java.name) {
                    // The request is built but not enqueued. A builder targeting another worker
                    // class would never read the class-name argument.
                    logger.error(ScheduleOneTimeWorkTypeMessage(uniqueWorkName, workRequest))
                    return null
                }

                // Enqueue must come before the query so the returned infos cover this request. An
                // existing request under the same name is handled by workPolicy.
                enqueueUniqueWork(uniqueWorkName, workPolicy, request)
                logger.verbose(ScheduleOneTimeWorkEnqueuedMessage(uniqueWorkName))
                return getWorkInfosForUniqueWorkFlow(uniqueWorkName)
            }
        }

        /**
         * Schedules periodic work on the [workManager].
         *
         * @param workRequest the request to enqueue
         * @param workPolicy the work policy to use with [workRequest]
         * @param logger the logger for events
         * @param exceptionHandler the exception handler for errors
         * @param dataBuilder the input data builder attached to the worker to be scheduled
         */
        @SuppressLint("RestrictedApi")
        inline fun <reified T : CustomizedWorker<*>> dc.a.scheduleWork(
            workRequest: PeriodicWorkRequest.Builder,
            workPolicy: ExistingPeriodicWorkPolicy,
            logger: Logger,
            exceptionHandler: LiUncaughtExceptionHandler,
            dataBuilder: Data.Builder? = null
        ): Flow<List<WorkInfo>>? {
            // This is the same name the one-time overload and cancelWork derive for T.
            val uniqueWorkName = getUniqueWorkName(T::class)

            logger.verbose(SchedulePeriodicWorkCalledMessage(uniqueWorkName, workRequest, workPolicy))

            workManager.run {
                if (this == null) {
                    logger.error(SchedulePeriodicWorkUnavailableMessage(uniqueWorkName))
                    return null
                }

                // We first assign the `class-name` to the input-data since this will be read later
                // inside the `doWork()` method of the matching work & input-data (unique per class)
                val request = workRequest
                    .setInputData(getInputDataFor(uniqueWorkName, dataBuilder))
                    .build()

                // Only requests run by this worker can resolve the class-name from their input-data
                if (request.workSpec.workerClassName != LinkedInAudienceNetworkWorker::class.java.name) {
                    // This is the same guard as the one-time overload. Only requests that this
                    // worker runs can resolve the class-name argument.
                    logger.error(SchedulePeriodicWorkTypeMessage(uniqueWorkName, workRequest))
                    return null
                }

                // For periodic work the policy is an ExistingPeriodicWorkPolicy, applied against
                // any periodic work already under this name.
                enqueueUniquePeriodicWork(uniqueWorkName, workPolicy, request)
                logger.verbose(SchedulePeriodicWorkEnqueuedMessage(uniqueWorkName))
                return getWorkInfosForUniqueWorkFlow(uniqueWorkName)
            }
        }

        /**
         * Cancels any work that may have been scheduled in the past.
         *
         * @param logger the logger for events
         */
        inline fun <reified T : CustomizedWorker<*>> dc.a.cancelWork(logger: Logger) {
            // This must match the name used when scheduling, or nothing is cancelled.
            val uniqueWorkName = getUniqueWorkName(T::class)

            logger.verbose(CancelWorkCalledMessage(uniqueWorkName))

            workManager.run {
                if (this == null) {
                    logger.error(CancelWorkUnavailableMessage(uniqueWorkName))
                    return
                }

                // Cancels every request enqueued under this name, one-time or periodic alike.
                cancelUniqueWork(uniqueWorkName)
            }
        }
    }
}
