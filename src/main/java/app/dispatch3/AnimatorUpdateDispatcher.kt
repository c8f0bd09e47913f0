/*
 * Forwards each frame of a ValueAnimator to one of twelve handlers chosen by the fixed kind, first
 * casting the stored target to the type that handler expects. Nine branches pass the whole
 * animator on, while three read animatedValue as a Float themselves. A target that does not match
 * its kind throws ClassCastException on the first update.
 */
package app.dispatch3

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.fade.FadeState
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.mbridge.msdk.config.component.animation.b_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.x
import yads.ft
import yads.lt

// Animator update listener whose behaviour is selected by [kind].
class AnimatorUpdateDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    /**
     * The animator calls this on every frame; kind is a val, so one instance always takes the same
     * branch.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Every kind outside 0 to 10, negatives included, falls to the last branch, which treats
        // the target as a Drawable and sets its alpha from the Float after passing it through e.x.
        when (kind) {
            0 -> (target as ft).a(animation)
            1 -> (target as lt).a(animation)
            // Writes the frame value straight to the view's alpha, so the animator must produce
            // Float values, for example one built with ofFloat; an int animator fails the cast.
            2 -> (target as FadeState).view.alpha = animation.animatedValue as Float
            3 -> DefaultTimeBar.a(target as DefaultTimeBar, animation)
            4 -> b_2.b(target as GradientDrawable, animation)
            5 -> b_2.e(target as TextView, animation)
            6 -> b_2.d(target as ImageView, animation)
            7 -> b_2.c(target as View, animation)
            8 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.g.a(
                target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.g,
                animation)
            9 -> x.a(target as x, animation)
            // Stores the frame value in H before invalidate(c) requests a redraw.
            10 -> (target as io.bidmachine.media3.ui.d).apply {
                            H = animation.animatedValue as Float
                            invalidate(c)
                        }
            else -> (target as Drawable).setAlpha(io.bidmachine.util.e.x(animation.animatedValue as Float))
        }
    }
}
