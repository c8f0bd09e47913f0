package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Constructs Sentry envelopes.
 *
 * A Sentry envelope is a text-based container:
 * ```
 * <envelope_header_json>\n
 * <item_header_json>\n
 * <item_payload_json>
 * ```
 */
internal object EnvelopeBuilder {

    // Sentry envelope constants
    const val DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    /**
     * The item header always declares this single item type.
     */
    const val EVENT_TYPE = "event"
    const val CONTENT_TYPE = "application/x-sentry-envelope"

    /**
     * Generates a random Sentry event ID (32 hex characters, no dashes).
     */
    fun randomId(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * Builds a Sentry envelope as a byte array.
     *
     * @param eventId Sentry event ID.
     * @param sentAt Timestamp written to the envelope header.
     * @param reportJson Serialized payload JSON.
     * @return Complete Sentry envelope as UTF-8 bytes.
     */
    fun buildEnvelope(
        eventId: String,
        sentAt: String,
        reportJson: String,
    ): ByteArray {
        val utf8 = Charsets.UTF_8

        // Envelope header
        val envelopeHeader =
            buildJsonObject {
                put("event_id", eventId)
                put("sent_at", sentAt)
            }.toString()

        // Item header
        val itemHeader =
            buildJsonObject {
                put("type", EVENT_TYPE)
                // Length is the payload's UTF-8 byte count, not its char count: "é" is one char
                // but two bytes.
                put("length", reportJson.toByteArray(utf8).size)
            }.toString()

        // Each header line ends in a newline; the payload follows with no trailing newline.
        val headerBytes = "$envelopeHeader\n$itemHeader\n".toByteArray(utf8)
        val payloadBytes = reportJson.toByteArray(utf8)

        return headerBytes + payloadBytes
    }

    /**
     * Formats a timestamp in milliseconds to the Sentry ISO 8601 format.
     */
    fun formatTimestamp(timestamp: Long): String = SimpleDateFormat(
        DATE_FORMAT_PATTERN,
        Locale.US,
    ).apply {
        // The pattern writes a literal 'Z', so the zone must be UTC for that suffix to hold. A new
        // formatter is made per call, so none is shared across threads.
        timeZone = TimeZone.getTimeZone("UTC")
    }.format(timestamp)
}
