/*
 * Names an image analysis type together with width and height scale factors.
 */
package io.bidmachine.rendering.model

class AlgorithmParams(val type: ImageAnalysisType, val widthFactor: Float, val heightFactor: Float)
