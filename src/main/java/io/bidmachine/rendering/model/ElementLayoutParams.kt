/*
 * Layout values for one rendered element: absolute and percent size, optional bindings for each
 * side and center axis, margins, translation and z-order. Every value defaults to zero or null, so
 * callers pass only the values they need.
 */
package io.bidmachine.rendering.model

@Suppress("PropertyName")
internal data class ElementLayoutParams(
    val width: Float = 0f,
    val height: Float = 0f,
    val widthPercent: Float = 0f,
    val heightPercent: Float = 0f,
    val leftSideBindParams: SideBindParams? = null,
    val topSideBindParams: SideBindParams? = null,
    val rightSideBindParams: SideBindParams? = null,
    val bottomSideBindParams: SideBindParams? = null,
    val centerXSideBindParams: SideBindParams? = null,
    val centerYSideBindParams: SideBindParams? = null,
    val marginLeft: Float = 0f,
    val marginTop: Float = 0f,
    val marginRight: Float = 0f,
    val marginBottom: Float = 0f,
    val translationX: Float = 0f,
    val translationY: Float = 0f,
    val zIndex: Int = 0
)
