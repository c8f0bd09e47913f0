/*
 * Fades a view in or out, using the alpha recorded before the transition as the visible level.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

internal class FadeEffect : AnimationEffect {

    /**
     * Stays 0 until captureState runs, so an entering fade started without a capture animates to 0
     * and leaves the view invisible.
     */
    var alpha: Float = 0f

    override fun captureState(view: View) {
        alpha = view.alpha
    }

    override fun isAnimated(): Boolean {
        return true
    }

    override fun isLayoutBased(): Boolean {
        return false
    }

    /**
     * Entering starts fully transparent so the animator can fade up to the recorded alpha; exiting
     * starts from the recorded alpha.
     */
    override fun applyState(view: View, isEntering: Boolean) {
        view.alpha = if (isEntering) 0f else alpha
    }

    override fun restoreState(view: View) {
        view.alpha = alpha
    }

    override fun createAnimator(view: View, isEntering: Boolean): Animator {
        // Only the end value is given, so the animation starts from the view's current alpha: with
        // 0.8 recorded, entering runs 0 to 0.8 and exiting runs 0.8 to 0.
        return ObjectAnimator.ofFloat(view, View.ALPHA, if (isEntering) alpha else 0f)
    }
}
