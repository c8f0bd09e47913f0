package com.chartboost.sdk.impl

/**
 * A telemetry event waiting to be sent; [eventId] is its identity in the pending store.
 */
data class TelemetryEvent(
    val id: String,
    val name: String,
    val timestampMs: Long,
    val params: Map<String, String> = emptyMap(),
) {
    fun eventId(): String = id
}
