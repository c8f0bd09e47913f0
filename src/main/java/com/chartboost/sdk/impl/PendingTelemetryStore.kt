package com.chartboost.sdk.impl

import java.io.File
import org.json.JSONArray

/**
 * Durable on-disk store of pending telemetry events.
 *
 * Storage is one small JSON file, read and rewritten whole under [lock].
 * Writes go to a temporary sibling file and are renamed over the live file, so a torn write never
 * replaces a good store. All I/O is wrapped so a corrupt or unreadable file degrades to an empty store.
 *
 * @param storageDir Directory to persist the store file in.
 * @param maxSize Cap on stored events; exceeding it evicts the oldest first (FIFO). Logged when exceeded.
 */
class PendingTelemetryStore(
    storageDir: File,
    private val maxSize: Int = 200,
) {
    private val storageFile = File(storageDir, "chartboost_pending_telemetry_events.json")
    private val lock = Any()

    /** Returns a snapshot of the persisted events. */
    fun loadEvents(): List<TelemetryEvent> = synchronized(lock) { readEvents() }

    /**
     * Persists [event], replacing any existing record for the same event, and drops the oldest
     * events when the store exceeds its cap.
     */
    fun addEvent(event: TelemetryEvent) = synchronized(lock) {
        val events = readEvents().toMutableList()
        // Dropping any record with the same event id before appending moves a re-added event to
        // the newest end, so it is evicted last.
        events.removeAll { isSameEvent(event, it) }
        events.add(event)
        // With maxSize 200 and 201 events after the append, overflow is 1 and only the event at
        // index 0 is dropped.
        val overflow = events.size - maxSize
        if (overflow > 0) {
            repeat(overflow) { events.removeAt(0) }
            Logger.e("Pending telemetry event store exceeded cap of $maxSize; dropped $overflow oldest event(s).")
        }
        writeEvents(events)
    }

    /** Removes the persisted event with [eventId], if any. */
    fun removeEvent(eventId: String) = synchronized(lock) {
        val events = readEvents().toMutableList()
        // The file is rewritten only when a record was actually removed, so an unknown id costs no
        // write.
        if (events.removeAll { it.eventId() == eventId }) {
            writeEvents(events)
        }
    }

    /** Reads persisted events. A missing, blank, or unreadable file yields an empty list. */
    fun readEvents(): List<TelemetryEvent> {
        if (!storageFile.exists()) return emptyList()
        return try {
            val content = storageFile.readText(Charsets.UTF_8)
            if (content.isBlank()) return emptyList()
            val array = JSONArray(content)
            // A failing record is logged and skipped on its own, so one bad entry does not empty
            // the whole store.
            List(array.length()) { i -> runCatching { TelemetryEventJson.fromJson(array.getJSONObject(i)) }
                .onFailure { Logger.e("Skipping unreadable persisted telemetry event record: ${it.javaClass.simpleName}") }
                .getOrNull()
            }.filterNotNull()
        } catch (e: Exception) {
            Logger.e("Failed to read pending telemetry event store; starting empty: ${e.javaClass.simpleName}")
            emptyList()
        }
    }

    /**
     * Atomically rewrites the store file via a temporary sibling and rename, so a torn write never
     * replaces a good store. A failed write simply leaves the prior file in place.
     */
    fun writeEvents(events: List<TelemetryEvent>) {
        // The temporary file sits beside the live file so the rename stays within one directory.
        val tempFile = File(storageFile.parentFile, "${storageFile.name}.tmp")
        try {
            val array = JSONArray().apply { events.forEach { put(TelemetryEventJson.toJson(it)) } }
            tempFile.writeText(array.toString())
            if (!tempFile.renameTo(storageFile)) {
                Logger.e("Failed to atomically rename pending telemetry event store; on-disk store left unchanged for this write.")
                // Deleting the temporary file keeps a stale copy from lingering after a failed
                // rename.
                tempFile.delete()
            }
        } catch (e: Exception) {
            Logger.e("Failed to persist pending telemetry event store: ${e.javaClass.simpleName}")
            tempFile.delete()
        }
    }

    private companion object {
        /** An event has one registry identity: its event id. */
        private fun isSameEvent(
            event: TelemetryEvent,
            other: TelemetryEvent,
        ): Boolean = other.eventId() == event.eventId()
    }
}
