/*
 * Pairs image-analysis parameters with an enabled flag and a delay in milliseconds.
 */
package io.bidmachine.rendering.model

internal class Algorithm(val enabled: Boolean, val algorithmParams: AlgorithmParams, val delayMillis: Long)
