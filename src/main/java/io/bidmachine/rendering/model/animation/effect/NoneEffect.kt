/*
 * Effect that runs no animation: it keeps the interface's default no-op state methods and builds
 * no Animator.
 */
package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.view.View

internal class NoneEffect : AnimationEffect {

    override fun isAnimated(): Boolean {
        return false
    }

    override fun isLayoutBased(): Boolean {
        return true
    }

    /**
     * Null tells callers there is no Animator to start.
     */
    override fun createAnimator(view: View, isEntering: Boolean): Animator? {
        return null
    }
}
