package com.chartboost.sdk.impl

import org.json.JSONObject

/** The JSON record of a [TelemetryEvent] in the pending store. */
object TelemetryEventJson {
    fun toJson(event: TelemetryEvent): JSONObject = JSONObject()
        .put("eventId", event.id)
        .put("name", event.name)
        .put("timestamp", event.timestampMs)
        .put("params", JSONObject(event.params))

    /** Throws when the id or the name is missing, so the store skips the record. */
    fun fromJson(json: JSONObject): TelemetryEvent {
        val params = json.optJSONObject("params")
        return TelemetryEvent(
            id = json.getString("eventId"),
            name = json.getString("name"),
            timestampMs = json.optLong("timestamp"),
            params = params?.keys()?.asSequence()?.associateWith { params.getString(it) }.orEmpty(),
        )
    }
}
