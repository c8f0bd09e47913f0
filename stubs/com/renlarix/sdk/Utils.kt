// Stand-in for the RenlaRix SDK's Utils: screen size and px-to-dp conversion from the display metrics.
package com.renlarix.sdk

import android.content.Context
import kotlin.math.roundToInt

object Utils {
    fun getScreenSizeAsPixels(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    fun convertPxToDp(context: Context, px: Int): Int =
        (px / context.resources.displayMetrics.density).roundToInt()
}
