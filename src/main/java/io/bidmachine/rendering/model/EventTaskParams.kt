/*
 * Holds one event task: its type, a target, an optional value, and optional animation data as
 * params or raw effect text.
 */
package io.bidmachine.rendering.model

import io.bidmachine.media3.exoplayer.y_2

data class EventTaskParams(
    val eventTaskType: EventTaskType,
    val target: String,
    val value: String?,
    val animationParams: y_2? = null,
    val animationEffectRaw: String? = null,
)
