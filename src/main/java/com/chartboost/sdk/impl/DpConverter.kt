package com.chartboost.sdk.impl

import android.content.Context
import mathutils.MathUtils2

object DpConverter {
    fun convertDpToPx(dpValue: Int, context: Context): Int {
        val scale = getDensity(context = context)
        // A zero density returns 0 instead of dividing by zero.
        if (scale == 0f) return 0
        return MathUtils2.roundToInt(dpValue / scale)
    }

    fun getDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }
}
