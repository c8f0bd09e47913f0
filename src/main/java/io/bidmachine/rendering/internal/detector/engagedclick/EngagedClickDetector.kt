/*
 * Decides whether a click on an ad view counted as engaged, and forwards the result to the
 * record's tracking object. There are two paths. evaluatePostClick samples the view after a click
 * and compares the largest change against thresholds. scheduleSemanticReport starts a delayed
 * coroutine that reports a given action. Both paths set the shared reported flag and send their
 * details through reportEngagedClick. Each report uses the current trackingInfo for its profile
 * and source.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import android.os.SystemClock
import android.view.View
import com.facebook.appevents.j_2
import com.google.android.gms.internal.ads.la
import io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo
import io.bidmachine.rendering.model.engagedclick.EngagedClickAction
import io.bidmachine.rendering.model.engagedclick.EngagedClickDetails
import io.bidmachine.rendering.model.engagedclick.EngagedClickRecord
import io.bidmachine.rendering.model.engagedclick.EngagedClickThresholds
import io.bidmachine.rendering.model.engagedclick.CreativeProfile
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class EngagedClickDetector(
    private val params: EngagedClickRecord,
) {

    internal val visualDiffEngine = la(params)

    /**
     * A non-positive timestampMs falls back to 2500, so a record with 0 waits 2.5 seconds.
     */
    internal val timeoutMs = if (params.timestampMs > 0) params.timestampMs else 2500L
    internal var scaleFactor = 0.0
    internal var baseline = 0.0

    internal var phaseJob: Job? = null
    private var reportJob: Job? = null
    internal var viewRef: WeakReference<View>? = null
    private var reported = false
    private val scheduledReports = mutableListOf<Job>()

    /**
     * Main.immediate runs launched report jobs on the main thread. The SupervisorJob keeps one
     * failed job from cancelling the others in this scope.
     */
    internal val detectorScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val started = AtomicBoolean(false)
    internal val stopped = AtomicBoolean(false)
    internal var trackingInfo: CreativeProfileInfo = params.creativeProfileInfo

    internal suspend fun evaluatePostClick(
        view: View,
        thresholds: EngagedClickThresholds,
        startTime: Long,
    ) {
        // Both values are read once at the start, so a change during the delays below does not
        // affect this evaluation.
        val base  = baseline
        val factor = scaleFactor

        // With minRatio 0.5 and factor 3, 0.5 × 3 = 1.5, which is above 1.0. That case takes the
        // single quick comparison after 50 ms instead of three comparisons 250 ms apart.
        val isFlat = thresholds.minRatio * factor > 1.0
        var delta = 0.0
        delay(100L.milliseconds)
        // If d yields null at the first sample, the evaluation ends without reporting.
        var prev = visualDiffEngine.d(view) ?: return
        if (!isFlat) {
            // Sample three more frames and keep the largest difference between consecutive ones
            repeat(3) {
                delay(250L.milliseconds)
                // A null sample skips only this round; prev stays on the last non-null value.
                val current = visualDiffEngine.d(view) ?: return@repeat
                val newDelta = visualDiffEngine.b(prev, current)
                j_2.a(TAG, "postClick phase computed diff=$newDelta", false)
                prev = current
                if (newDelta > delta) delta = newDelta
            }
        } else {
            delay(50L.milliseconds)
            val current = visualDiffEngine.d(view) ?: return
            delta = visualDiffEngine.b(prev, current)
        }
        j_2.a(TAG, "postClick Phase finished. diff=$delta", false)
        // The required change is the larger of an absolute floor and a multiple of the baseline.
        // With minDiff 0.02, minRatio 2 and base 0.03, the required change is max(0.02, 0.06) =
        // 0.06, so a delta of 0.05 is not reported.
        val minRequired = maxOf(thresholds.minDiff, thresholds.minRatio * base)
        if (delta >= minRequired) {
            j_2.a(TAG, "EngagedClick reported", false)
            reported = true
            val profile = trackingInfo.creativeProfile
            val source = trackingInfo.profileSource
            // The duration is only meaningful if startTime was taken from
            // SystemClock.elapsedRealtime as well.
            val duration = SystemClock.elapsedRealtime() - startTime
            reportEngagedClick(
                EngagedClickDetails(
                    EngagedClickAction.VISUAL_DIFF,
                    profile,
                    source,
                    delta,
                    base,
                    duration
                )
            )
        }
    }

    fun scheduleSemanticReport(action: EngagedClickAction) {
        j_2.a(TAG, "scheduleSemanticReport: ${action.key}", false)
        val startTime = SystemClock.elapsedRealtime()
        // Completed jobs are pruned on each call, so the list only keeps pending reports.
        scheduledReports.removeAll { it.isCompleted }
        scheduledReports.add(
            detectorScope.launch {
                // Reports after the delay unless an engaged click has already been reported.
                delay(timeoutMs)
                // The flag is checked after the delay, so the first job to finish reports and any
                // later pending job sees true and exits.
                if (reported) return@launch
                reported = true
                reportEngagedClick(
                    EngagedClickDetails(
                        action,
                        trackingInfo.creativeProfile,
                        trackingInfo.profileSource,
                        diffScore = null,
                        ambientDiff = null,
                        interactionDurationMs = SystemClock.elapsedRealtime() - startTime,
                    )
                )
            }
        )
    }

    internal fun reportEngagedClick(details: EngagedClickDetails) {
        j_2.a(TAG, "reportEngagedClick: $details", false)
        // When trackingObject is null, nothing is forwarded.
        params.trackingObject?.reportEngagedClick(details)
    }

    companion object {
        private const val TAG = "EngagedClick"

        private val ELIGIBLE_ACTIONS = listOf(
            CreativeProfile.PLAYABLE,
            CreativeProfile.LIKELY_PLAYABLE,
            CreativeProfile.INTERACTIVE_HTML,
        )
    }
}
