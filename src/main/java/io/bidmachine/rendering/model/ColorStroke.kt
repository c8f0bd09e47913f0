/*
 * Model tag that holds a single color value for a stroke.
 */
package io.bidmachine.rendering.model

import ad.ColorValue

internal class ColorStroke(val color: ColorValue) : ModelTag
