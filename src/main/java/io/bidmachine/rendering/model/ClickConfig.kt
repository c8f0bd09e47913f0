/*
 * Click settings: a timeout, ratio and threshold, repeat and once flags, a stop condition and
 * algorithms.
 */
package io.bidmachine.rendering.model

internal class ClickConfig(
    val timeoutMillis: Long,
    val ratio: Double,
    val repeat: Boolean,
    val once: Boolean,
    val stopAfter: CreativeFilter,
    val threshold: Double,
    val algorithms: ArrayList<Algorithm>,
)
