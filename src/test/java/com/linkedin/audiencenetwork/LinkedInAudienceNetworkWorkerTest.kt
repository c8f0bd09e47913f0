/*
 * Runs SDK work through WorkManager's test set-up under Robolectric, with a synchronous executor
 * so an enqueued worker runs on the thread that enqueues it. setUp builds the test WorkManager
 * first and then takes the instance the SDK's provider returns. Each test enqueues work and then
 * waits in finishedWork, which polls the unique work by name and drains the main looper until the
 * work reaches a finished state. The first test schedules and cancels through scheduleWork and
 * cancelWork, called on a holder inside the companion's scope. The second builds a
 * LinkedInAudienceNetworkWorker request by hand, with input naming a class that does not exist.
 */
package com.linkedin.audiencenetwork

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.bindings.CoreComponent_MainModule_Companion_ProvideWorkManagerFactory
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.work.CustomizedWorker
import com.linkedin.audiencenetwork.core.work.LinkedInAudienceNetworkWorker
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Plays a module of the SDK that schedules its work through [LinkedInAudienceNetworkWorker] on
 * WorkManager's test set-up.
 */
@RunWith(RobolectricTestRunner::class)
class LinkedInAudienceNetworkWorkerTest {
    /** A module's work: it reports the value its input carries. */
    class ReportingWorker(appContext: Context, workerParams: WorkerParameters) :
        CustomizedWorker<String>(appContext, workerParams) {
        /**
         * Copies the input key "value" into the output key "seen", so a test can see which input
         * reached this worker; a missing value is written as null.
         */
        override suspend fun doWork(): ListenableWorker.Result =
            ListenableWorker.Result.success(Data.Builder().putString("seen", workerParams.inputData.getString("value")).build())
    }

    /**
     * Succeeds with no output; it serves only as a worker class that differs from the one
     * scheduleWork is asked for.
     */
    class PlainWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
        override fun doWork() = Result.success()
    }

    private lateinit var context: Context
    private lateinit var workManager: WorkManager
    private val logger = Logger(LogcatLoggingLevel.VERBOSE, "LanSdkTest")
    private val exceptionHandler = LiUncaughtExceptionHandler(logger, true)

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // The test instance must exist before the provider is called below; SynchronousExecutor
        // runs each worker on the enqueueing thread instead of a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        workManager = CoreComponent_MainModule_Companion_ProvideWorkManagerFactory
            .provideWorkManager(context, logger, LogcatLoggingLevel.VERBOSE)
    }

    /**
     * Polls until the single WorkInfo under the name is finished: while it is, say, ENQUEUED, it
     * idles the main looper, sleeps 5 ms and reads again, and 20,000 ms after the call the check
     * throws with the last state seen. single() throws unless exactly one WorkInfo is stored under
     * the name.
     */
    private fun finishedWork(name: String): WorkInfo {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            val info = workManager.getWorkInfosForUniqueWork(name).get().single()
            if (info.state.isFinished) return info
            check(System.currentTimeMillis() < deadline) { "timed out in ${info.state}" }
            // Under Robolectric the main looper stays paused until idled, so anything posted to it
            // would never run without this.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun scheduledWorkRunsTheNamedWorkerAndCancelStopsIt() {
        val holder = dc.a(workManager)
        // The assertions below look the work up under the worker class's full name.
        val name = ReportingWorker::class.java.name
        with(LinkedInAudienceNetworkWorker.Companion) {
            // A request for another worker class is refused and nothing is enqueued.
            assertNull(holder.scheduleWork<ReportingWorker>(
                OneTimeWorkRequest.Builder(PlainWorker::class.java), ExistingWorkPolicy.REPLACE, logger, exceptionHandler
            ))
            // An empty list shows the refused request left no work under that name.
            assertEquals(emptyList<WorkInfo>(), workManager.getWorkInfosForUniqueWork(name).get())

            assertNotNull(holder.scheduleWork<ReportingWorker>(
                PeriodicWorkRequest.Builder(LinkedInAudienceNetworkWorker::class.java, 1, TimeUnit.HOURS),
                ExistingPeriodicWorkPolicy.KEEP, logger, exceptionHandler
            ))
            // Cancelling the kept periodic work must leave it CANCELLED, which finishedWork
            // accepts as finished.
            holder.cancelWork<ReportingWorker>(logger)
            assertEquals(WorkInfo.State.CANCELLED, finishedWork(name).state)

            assertNotNull(holder.scheduleWork<ReportingWorker>(
                OneTimeWorkRequest.Builder(LinkedInAudienceNetworkWorker::class.java),
                ExistingWorkPolicy.REPLACE, logger, exceptionHandler, Data.Builder().putString("value", "v1")
            ))
            // The "v1" input was passed as a Data.Builder; seeing it in the output shows it
            // reached ReportingWorker through the LinkedInAudienceNetworkWorker request.
            val done = finishedWork(name)
            assertEquals(WorkInfo.State.SUCCEEDED, done.state)
            assertEquals("v1", done.outputData.getString("seen"))
        }
    }

    @Test
    fun workForAnUnknownWorkerNameFails() {
        // Built and enqueued by hand, without scheduleWork, so nothing checks the worker name
        // before the work runs.
        val request = OneTimeWorkRequest.Builder(LinkedInAudienceNetworkWorker::class.java)
            .setInputData(LinkedInAudienceNetworkWorker.getInputDataFor("no.such.Worker", null))
            .build()
        workManager.enqueueUniqueWork("unknown", ExistingWorkPolicy.REPLACE, request)
        assertEquals(WorkInfo.State.FAILED, finishedWork("unknown").state)
    }
}
