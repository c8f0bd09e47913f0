package app.dispatch

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import io.bidmachine.rendering.internal.meanbackground.MeanBackgroundCoroutine
import io.bidmachine.rendering.internal.meanbackground.MeanBackgroundFallbackCoroutine
import io.bidmachine.rendering.internal.meanbackground.Side
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Mean colours of the borders of a bitmap region: the one-pixel line along each side, averaged
 * channel by channel.
 */
class BackgroundRenderer {

    /** The mean of the four side colours of the region. */
    fun calculate(bitmap: Bitmap, bounds: Rect): Int {
        val src = pixels(bitmap, bounds)
        val colors = Side.values().map { calculateSideColor(it, bounds, src, it.axis == 2, null) }
        return Color.argb(
            colors.sumOf { Color.alpha(it) } / colors.size,
            colors.sumOf { Color.red(it) } / colors.size,
            colors.sumOf { Color.green(it) } / colors.size,
            colors.sumOf { Color.blue(it) } / colors.size,
        )
    }

    /**
     * The colour of each side, each computed in its own coroutine. With steps, only the positions
     * from the first step to the second (inclusive) along each side are sampled.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun calculateSides(bitmap: Bitmap, bounds: Rect, steps: ArrayList<Int>?): Map<Side, Int> =
        coroutineScope {
            val src = pixels(bitmap, bounds)
            Side.values().associateWith { side ->
                val horizontal = side.axis == 2
                val block = if (steps != null) {
                    MeanBackgroundCoroutine(this@BackgroundRenderer, side, bounds, src, horizontal, steps, null)
                } else {
                    MeanBackgroundFallbackCoroutine(this@BackgroundRenderer, side, bounds, src, horizontal, null)
                }
                async(block = block as suspend CoroutineScope.() -> Any?)
            }.mapValues { it.value.await() as Int }
        }

    /**
     * The mean colour of one side's line in [src] (the region's pixels, row by row). A horizontal
     * border is a row (the first for Top, the last for Bottom), else a column (the first for Left,
     * the last for Right); [range] limits the positions along it. No position gives transparent.
     */
    fun calculateSideColor(side: Side, bounds: Rect, src: IntArray, isHorizontalBorder: Boolean, range: IntRange?): Int {
        val width = bounds.width()
        val height = bounds.height()
        val length = if (isHorizontalBorder) width else height
        val edge = if (side == Side.Left || side == Side.Top) 0 else (if (isHorizontalBorder) height else width) - 1
        val positions = (range ?: 0 until length).filter { it in 0 until length }
        if (positions.isEmpty() || edge < 0) {
            return Color.TRANSPARENT
        }
        var alpha = 0L
        var red = 0L
        var green = 0L
        var blue = 0L
        for (position in positions) {
            val pixel = if (isHorizontalBorder) src[edge * width + position] else src[position * width + edge]
            alpha += Color.alpha(pixel)
            red += Color.red(pixel)
            green += Color.green(pixel)
            blue += Color.blue(pixel)
        }
        val count = positions.size
        return Color.argb((alpha / count).toInt(), (red / count).toInt(), (green / count).toInt(), (blue / count).toInt())
    }

    private fun pixels(bitmap: Bitmap, bounds: Rect): IntArray {
        val src = IntArray(bounds.width() * bounds.height())
        bitmap.getPixels(src, 0, bounds.width(), bounds.left, bounds.top, bounds.width(), bounds.height())
        return src
    }
}
