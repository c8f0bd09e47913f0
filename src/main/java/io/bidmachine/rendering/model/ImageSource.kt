/*
 * Render source that holds a single image object.
 */
package io.bidmachine.rendering.model

import io.bidmachine.media3.exoplayer.y_2

internal class ImageSource(val image: y_2) : RenderSource
