package com.chartboost.sdk.impl

/**
 * How a view is sized inside its parent; [width] and [height] are in dp, null meaning the parent's.
 */
data class ViewSizeSpec(
    val mode: Mode,
    val width: Number? = null,
    val height: Number? = null,
) {
    enum class Mode { FIXED, FILL, ASPECT }
}
