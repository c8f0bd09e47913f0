/*
 * A parent lays the button out, e.g. at sizePx; show may be called again and again without
 * repeating onReveal, and destroy drops the click listener and detaches the view from its parent.
 */
package com.renlarix.sdk.vpaid

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * The close button of a fullscreen VPAID ad, drawn by itself (a dark circle with a cross). Hidden until
 * [show]; the first reveal calls onReveal, and a tap while shown calls onTap.
 */
@SuppressLint("ViewConstructor")
class VpaidCloseButton(
    context: Context,
    private val onReveal: () -> Unit,
    private val onTap: () -> Unit,
) : View(context) {
    /**
     * 32 dp at density 2.0 is 64 px; toInt drops fractional pixels.
     */
    val sizePx: Int = (SIZE_DP * context.resources.displayMetrics.density).toInt()
    private var revealed = false
    /**
     * Alpha 160 of 255 leaves the circle partly see-through.
     */
    private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(160, 0, 0, 0) }
    private val cross = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = sizePx / 12f
        strokeCap = Paint.Cap.ROUND
    }

    init {
        visibility = GONE
        contentDescription = "Close"
        // Visibility is checked at tap time, so a click while hidden does nothing.
        setOnClickListener { if (visibility == VISIBLE) onTap() }
    }

    fun show() {
        visibility = VISIBLE
        if (!revealed) {
            revealed = true
            onReveal()
        }
    }

    fun destroy() {
        setOnClickListener(null)
        visibility = GONE
        (parent as? android.view.ViewGroup)?.removeView(this)
    }

    override fun onDraw(canvas: Canvas) {
        // The radius fits the smaller side, so a non-square view still shows a circle; the cross
        // arms reach r/2.5 from the centre, e.g. 12.8 px at r = 32.
        val r = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, r, circle)
        val d = r / 2.5f
        canvas.drawLine(width / 2f - d, height / 2f - d, width / 2f + d, height / 2f + d, cross)
        canvas.drawLine(width / 2f + d, height / 2f - d, width / 2f - d, height / 2f + d, cross)
    }

    private companion object {
        const val SIZE_DP = 32
    }
}
