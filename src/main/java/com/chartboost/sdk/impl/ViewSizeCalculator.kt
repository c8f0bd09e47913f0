package com.chartboost.sdk.impl

import android.util.Size

/**
 * Resolves a [ViewSizeSpec] into pixel dimensions.
 *
 * Supported modes:
 *  - [ViewSizeSpec.Mode.FIXED]  — explicit dp width/height, each falling back to the parent size if null.
 *  - [ViewSizeSpec.Mode.FILL]   — always fills the entire parent dimensions.
 *  - [ViewSizeSpec.Mode.ASPECT] — preserves aspect ratio within parent bounds.
 */
object ViewSizeCalculator {
    /**
     * Resolves [spec] to a concrete pixel size within the given parent dimensions.
     *
     * @param spec          The sizing spec for this dimension pair.
     * @param densityProvider Converts dp values to pixels.
     * @param parentWidthPx Container width in pixels.
     * @param parentHeightPx Container height in pixels.
     */
    fun resolve(
        spec: ViewSizeSpec,
        densityProvider: DensityProvider,
        parentWidthPx: Int,
        parentHeightPx: Int,
    ): Size =
        when (spec.mode) {
            // FILL ignores the spec's width and height.
            ViewSizeSpec.Mode.FILL -> fillSize(spec, parentWidthPx, parentHeightPx)
            ViewSizeSpec.Mode.FIXED -> fixedSize(spec, densityProvider, parentWidthPx, parentHeightPx)
            ViewSizeSpec.Mode.ASPECT -> aspectSize(spec, densityProvider, parentWidthPx, parentHeightPx)
        }

    private fun fillSize(
        spec: ViewSizeSpec,
        parentW: Int,
        parentH: Int,
    ): Size = Size(parentW, parentH)

    private fun fixedSize(
        spec: ViewSizeSpec,
        dp: DensityProvider,
        parentW: Int,
        parentH: Int,
    ): Size {
        // A null dimension takes the parent size. The dp value is truncated to Int before it is
        // converted.
        val w = spec.width?.let { dp.toPx(it.toInt()) } ?: parentW
        val h = spec.height?.let { dp.toPx(it.toInt()) } ?: parentH
        return Size(w, h)
    }

    private fun aspectSize(
        spec: ViewSizeSpec,
        dp: DensityProvider,
        parentW: Int,
        parentH: Int,
    ): Size {
        val ratioW = spec.width?.let { dp.toPx(it.toInt()) } ?: parentW
        val ratioH = spec.height?.let { dp.toPx(it.toInt()) } ?: parentH
        // Without a usable ratio, fall back to filling the parent.
        if (ratioH == 0 || ratioW == 0) return fillSize(spec, parentW, parentH)

        // Example: parent 1000x500 px (ratio 2) and spec 300x100 px (ratio 3). The spec is wider,
        // so width fills: Size(1000, 333). A narrower spec fills the height instead.
        val aspect = ratioW.toFloat() / ratioH.toFloat()
        // A zero parent height makes the parent ratio infinite or NaN, so the height branch runs
        // and gives Size(0, 0).
        return if (aspect > parentW.toFloat() / parentH.toFloat()) {
            Size(parentW, (parentW / aspect).toInt())
        } else {
            Size((parentH * aspect).toInt(), parentH)
        }
    }
}
