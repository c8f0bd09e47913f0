/*
 * Forwards an engaged click to the ad callback as a one-entry map under "engaged_click_context".
 * If the details cannot be converted to a protobuf Value, nothing is sent.
 */
package io.bidmachine

import io.bidmachine.rendering.model.engagedclick.EngagedClickDetails
import io.bidmachine.unified.UnifiedAdCallback

class EngagedClickTrackingObjectImpl(
    private val unifiedAdCallback: UnifiedAdCallback
) {

    fun reportEngagedClick(engagedClickReport: EngagedClickDetails) {
        val context = engagedClickReport.toContextValue()
        if (context == null) {
            return
        }
        unifiedAdCallback.onEngagedClick(mapOf("engaged_click_context" to context))
    }
}
