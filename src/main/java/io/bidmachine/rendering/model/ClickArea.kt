/*
 * Describes a click region by a center point, a spread and an optional seed.
 */
package io.bidmachine.rendering.model

import android.graphics.PointF

internal data class ClickArea(
    val center: PointF,
    val spread: PointF,
    val seed: Long?,
) {
    /**
     * With no arguments, the center is (0.5, 0.5), the spread is 0.1 per axis, and there is no
     * seed.
     */
    constructor() : this(DEFAULT_CENTER, DEFAULT_SPREAD, null)

    companion object {
        val DEFAULT_CENTER = PointF(0.5f, 0.5f)
        val DEFAULT_SPREAD = PointF(0.1f, 0.1f)
    }
}
