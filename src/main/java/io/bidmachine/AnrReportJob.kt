/*
 * Runs as a coroutine body. It reads this package's process exit records from ActivityManager and
 * keeps the ANRs newer than lastSessionStart. It sorts them with TimestampComparator and passes
 * each description and timestamp to AnrTracker.
 */
package io.bidmachine

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Reports the ANRs the system recorded for this app after [lastSessionStart], oldest first.
 */
@RequiresApi(Build.VERSION_CODES.R)
internal class AnrReportJob(
    private val activityManager: ActivityManager,
    private val applicationContext: Context,
    private val lastSessionStart: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // pid 0 and maxNum 0 ask for every process of the package and every record; the strict
        // comparison leaves out an ANR stamped exactly at lastSessionStart.
        activityManager.getHistoricalProcessExitReasons(applicationContext.packageName, 0, 0)
            .filter { it.reason == ApplicationExitInfo.REASON_ANR && it.timestamp > lastSessionStart }
            .sortedWith(TimestampComparator())
            .forEach { AnrTracker.trackAnr(it.description, lastSessionStart, it.timestamp) }
    }
}
