package com.chartboost.sdk.impl

/** Converts dp to pixels for the screen the view is shown on. */
fun interface DensityProvider {
    fun toPx(dp: Int): Int
}
