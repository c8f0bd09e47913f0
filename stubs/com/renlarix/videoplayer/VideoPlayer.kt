// Stand-in for the RenlaRix video player: the VAST tracking and view calls the VPAID playback makes.
package com.renlarix.videoplayer

import com.renlarix.sdk.vpaid.VpaidOmidConfig
import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.VastTrackingEventType

interface VideoPlayer {
    var visibility: Int

    fun vpaidOmidVerificationScripts(): List<VpaidOmidConfig.Verification>

    /** Fires the click trackers; returns the click-through URL to open, or null. */
    fun trackVpaidClickThrough(url: String?, playerHandles: Boolean): String?

    fun trackVpaidError(error: VastError)

    /** Fires the impression trackers, then [onTracked]. */
    fun trackVpaidImpression(onTracked: () -> Unit)

    fun trackVpaidProgress(elapsedMillis: Long, durationMillis: Long)

    fun trackVpaidEvent(eventType: VastTrackingEventType)
}
