/*
 * Records each session's start time in preferences and, when ANR tracking is enabled, launches a
 * background AnrReportJob with the previous session's start time. trackAnr sends ANR details as an
 * AnrReport event through a new BidMachineTrackingObject. initAndReport must read the stored start
 * time before it overwrites it. When tracking is disabled it stores 0, so the next enabled run
 * skips the historical report because reportHistoricalAnrs returns early for values of 0 or less.
 */
package io.bidmachine

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import io.bidmachine.protobuf.SdkCrashSignalConfig
import io.bidmachine.util.DispatcherProvider
import io.bidmachine.util.PrefsStore
import io.bidmachine.util.conversion.PrefsFactory
import io.bidmachine.utils.AdError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Coordinates ANR tracking orchestration.
 */
internal object AnrTracker {
    private val dispatchers = DispatcherProvider.DEFAULT
    /**
     * SupervisorJob keeps one failed report job from cancelling the scope or any later job.
     */
    private val scope = CoroutineScope(SupervisorJob().plus(dispatchers.dispatcher()))

    @JvmStatic
    fun initAndReport(context: Context, crashSignalConfig: SdkCrashSignalConfig) {
        val applicationContext = context.applicationContext
        if (crashSignalConfig.anrTrackingEnabled) {
            val preferences = PrefsFactory.get(applicationContext)
            // Read before the overwrite below, because the previous session's start is what gets
            // reported from. It is 0 on first launch or after a disabled run.
            val lastSessionStart = PrefsStore.getLong(preferences, "anr_tracker_start_time", 0L)
            val currentSessionStart = System.currentTimeMillis()
            PrefsStore.putLong(PrefsFactory.get(applicationContext), "anr_tracker_start_time", currentSessionStart)
            reportHistoricalAnrs(applicationContext, lastSessionStart)
        } else {
            // Resetting the marker stops a later enabled launch from reporting ANRs across the
            // disabled period.
            PrefsStore.putLong(PrefsFactory.get(applicationContext), "anr_tracker_start_time", 0L)
        }
    }

    @Suppress("SameParameterValue")
    internal fun trackAnr(message: String?, startMs: Long, finishMs: Long) {
        // TextUtils.isEmpty(null) is true, so the nested error argument is always null. A null
        // message falls back to "ANR".
        BidMachineTrackingObject().trackEvent(
            TrackEventType.AnrReport,
            startMs,
            finishMs,
            null,
            null,
            AdError(
                104,
                message ?: "ANR",
                true,
                if (!TextUtils.isEmpty(null)) AdError(-1, null) else null
            )
        )
    }

    @VisibleForTesting
    fun reportHistoricalAnrs(applicationContext: Context, lastSessionStart: Long) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || lastSessionStart <= 0) {
            return // We can't get Historical ANR prior to Build.VERSION_CODES.R
        }
        // If the service lookup throws or returns something other than an ActivityManager, the
        // result is null and the elvis below returns without launching a job.
        val activityManager = try {
            applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        } catch (throwable: Throwable) {
            null
        }
        val job = AnrReportJob(activityManager ?: return, applicationContext, lastSessionStart, null)
        scope.launch(block = job)
    }
}
