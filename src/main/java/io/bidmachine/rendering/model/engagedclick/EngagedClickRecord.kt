package io.bidmachine.rendering.model.engagedclick

import io.bidmachine.EngagedClickTrackingObjectImpl

/**
 * Snapshot of a single engaged click together with the creative profile
 * classification of the ad.
 */
class EngagedClickRecord(
    val timestampMs: Long,
    val engagement: Engagement?,
    val creativeProfileInfo: CreativeProfileInfo,
    val trackingObject: EngagedClickTrackingObjectImpl?,
    val interactive: Boolean,
)
