/*
 * Predicate over views that accepts only RenderingAdView instances, subclasses included.
 */
package io.bidmachine.rendering.utils

import android.view.View
import io.bidmachine.rendering.ad.view.RenderingAdView

object AdViewFilter : (View) -> Boolean {

    override fun invoke(view: View): Boolean = view is RenderingAdView

}
