/*
 * Incident types, each paired with a lowercase string value.
 */
package com.quarilin.ads.quality.base.model

internal enum class AdQualityVerificationIncidentType(private val value: String) {
    TIME_LIMIT("time_limit"),
    CLICKS_THRESHOLD("clicks_threshold"),
    INCIDENT_REPORT("incident_report"),
}
