/*
 * Converts density-independent pixel values to physical pixels using the display density from the
 * context's resources.
 */
package com.chartboost.sdk.impl

import android.content.Context
import kotlin.math.roundToInt

object DpConverter {
    fun convertDpToPx(dpValue: Int, context: Context): Int {
        val scale = getDensity(context = context)
        // A zero density returns 0.
        if (scale == 0f) return 0
        // Rounds to the nearest pixel, ties upward: 3 dp at density 1.5 gives 4.5, returned as 5.
        return (dpValue * scale).roundToInt()
    }

    fun getDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }
}
