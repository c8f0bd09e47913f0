/*
 * Encodes and decodes CrashReport as JSON through one shared configuration that writes default
 * values, omits null properties and ignores unknown keys when decoding.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.json.Json

internal object CrashReportCodec {
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }

    fun encode(report: CrashReport): String = json.encodeToString(
        serializer = CrashReport.serializer(),
        value = report,
    )

    fun decode(raw: String): CrashReport = json.decodeFromString(
        string = raw,
        deserializer = CrashReport.serializer(),
    )
}
