package io.bidmachine.rendering.model.animation.effect

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import app.rendering.util.findAncestorView
import io.bidmachine.util.viewInsets

internal class TranslationEffect(
    private val animationDirection: EffectDirection,
    private val animationBase: EffectTarget
) : AnimationEffect {

    /**
     * Translation before the effect starts; applyState and the animators add their offsets to it,
     * so captureState must run first.
     */
    private var savedTranslationX: Float = 0f
    private var savedTranslationY: Float = 0f

    override fun captureState(view: View) {
        savedTranslationX = view.translationX
        savedTranslationY = view.translationY
    }

    override fun isAnimated(): Boolean = true

    override fun isLayoutBased(): Boolean = true

    /**
     * Entering: Left and Up start shifted right or down by the in-screen offset, while Right and
     * Down start past the left or top edge. Exiting keeps the saved translation.
     */
    override fun applyState(view: View, isEntering: Boolean) {
        when (animationDirection) {
            EffectDirection.Left -> view.translationX = savedTranslationX + (if (isEntering) inScreenWidth(view) else 0f)
            EffectDirection.Right -> view.translationX = savedTranslationX + (if (isEntering) outOfScreenWidth(view) else 0f)
            EffectDirection.Up -> view.translationY = savedTranslationY + (if (isEntering) inScreenHeight(view) else 0f)
            EffectDirection.Down -> view.translationY = savedTranslationY + (if (isEntering) outOfScreenHeight(view) else 0f)
        }
    }

    override fun restoreState(view: View) {
        when (animationDirection) {
            EffectDirection.Left, EffectDirection.Right -> view.translationX = savedTranslationX
            EffectDirection.Up, EffectDirection.Down -> view.translationY = savedTranslationY
        }
    }

    /**
     * Entering animates back to the saved translation. Exiting continues the motion, so LEFT exits
     * leftward, RIGHT rightward, TOP upward and BOTTOM downward.
     */
    override fun createAnimator(view: View, isEntering: Boolean): Animator {
        return when (animationDirection) {
            EffectDirection.Left -> ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_X,
                savedTranslationX + (if (isEntering) 0f else outOfScreenWidth(view))
            )

            EffectDirection.Right -> ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_X,
                savedTranslationX + (if (isEntering) 0f else inScreenWidth(view))
            )

            EffectDirection.Up -> ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                savedTranslationY + (if (isEntering) 0f else outOfScreenHeight(view))
            )

            EffectDirection.Down -> ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                savedTranslationY + (if (isEntering) 0f else inScreenHeight(view))
            )
        }
    }

    // Negative horizontal offset that moves the view past its left edge
    private fun outOfScreenWidth(view: View): Float {
        // Screen base also clears the left inset, e.g. width 200 with inset 40 gives -240.
        return if (animationBase == EffectTarget.Screen) {
            (-view.width - view.viewInsets.left).toFloat()
        } else {
            (-view.width).toFloat()
        }
    }

    // Positive horizontal offset, measured against the ancestor view when based on the screen
    private fun inScreenWidth(view: View): Float {
        val ancestor = if (animationBase == EffectTarget.Screen) view.findAncestorView() else null
        // Example: Screen base, ancestor 1080 wide and left inset 40 give 1040; without an
        // ancestor the view's own width is used.
        return if (ancestor != null) {
            (ancestor.width - view.viewInsets.left).toFloat()
        } else {
            view.width.toFloat()
        }
    }

    // Negative vertical offset that moves the view past its top edge
    private fun outOfScreenHeight(view: View): Float {
        return if (animationBase == EffectTarget.Screen) {
            (-view.height - view.viewInsets.top).toFloat()
        } else {
            (-view.height).toFloat()
        }
    }

    // Positive vertical offset, measured against the ancestor view when based on the screen
    private fun inScreenHeight(view: View): Float {
        val ancestor = if (animationBase == EffectTarget.Screen) view.findAncestorView() else null
        return if (ancestor != null) {
            (ancestor.height - view.viewInsets.top).toFloat()
        } else {
            view.height.toFloat()
        }
    }
}
