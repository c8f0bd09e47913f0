/*
 * After an interaction starts, waits out the detector's timeout and then reports an engaged click
 * with the elapsed duration. It also forwards bitmap-cache lookups by key and time-to-live.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import android.os.SystemClock
import com.facebook.appevents.j_2
import io.bidmachine.rendering.model.engagedclick.EngagedClickAction
import io.bidmachine.rendering.model.engagedclick.EngagedClickDetails
import io.bidmachine.util.cache.BitmapCache
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * startRealtime must come from SystemClock.elapsedRealtime; the duration includes the wait, so
 * start 1000 with timeout 3000 reports at least 2000 more than the gap before the call.
 */
internal suspend fun endInteractionWindow(engine: EngagedClickDetector, action: EngagedClickAction, startRealtime: Long) {
    // Wait till engaged click window passed
    delay(engine.timeoutMs.milliseconds)

    // Throws NullPointerException if trackingInfo is still null when the wait ends.
    val info = engine.trackingInfo!!
    engine.reportEngagedClick(
        EngagedClickDetails(
            engagedClickAction = action,
            profile = info.creativeProfile,
            source = info.profileSource,
            diffScore = null,
            ambientDiff = null,
            interactionDurationMs = SystemClock.elapsedRealtime() - startRealtime
        )
    )

    j_2.a("EngagedClick", "endInteractionWindow: ${action.key}", false)
}

internal suspend fun loadCached(cache: BitmapCache, key: String, ttl: Duration) = cache.storage.c(key, ttl)
