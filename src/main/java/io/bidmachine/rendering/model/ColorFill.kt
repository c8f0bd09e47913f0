/*
 * Render source that fills with a single color value.
 */
package io.bidmachine.rendering.model

import ad.ColorValue

internal class ColorFill(val color: ColorValue) : RenderSource
