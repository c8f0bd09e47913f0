package app.dispatch

import io.bidmachine.rendering.model.animation.easing.InterpolatorProvider
import kotlin.time.Duration

/**
 * Timing of an animated task bucket: its easing and its duration.
 */
class AnimationTiming(val timingFunction: InterpolatorProvider, val duration: Duration)
