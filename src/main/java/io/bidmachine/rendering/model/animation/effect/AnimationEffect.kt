/*
 * Contract for view animation effects: captureState records the view's values, applyState sets the
 * starting state, createAnimator builds an Animator toward the end state, and restoreState puts
 * the recorded values back.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.view.View

internal interface AnimationEffect {
    fun captureState(view: View) {}

    fun restoreState(view: View) {}

    fun isAnimated(): Boolean

    fun isLayoutBased(): Boolean

    fun applyState(view: View, isEntering: Boolean) {}

    /**
     * May return null when the effect has nothing to animate.
     */
    fun createAnimator(view: View, isEntering: Boolean): Animator?
}
