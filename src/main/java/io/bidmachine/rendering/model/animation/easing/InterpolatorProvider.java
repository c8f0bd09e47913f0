/*
 * Supplies an android TimeInterpolator, which shapes the timing curve of an animation.
 */
package io.bidmachine.rendering.model.animation.easing;

import android.animation.TimeInterpolator;

public interface
InterpolatorProvider {
    TimeInterpolator getInterpolator();
}
