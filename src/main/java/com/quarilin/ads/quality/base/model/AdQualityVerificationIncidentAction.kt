/*
 * Incident actions, each exposing its lowercase string form through getValue.
 */
package com.quarilin.ads.quality.base.model

internal enum class AdQualityVerificationIncidentAction(private val value: String) {
    BLOCK("block"),
    REPORT("report"),
    EXECUTE("execute"),
    ;

    fun getValue(): String = value
}
