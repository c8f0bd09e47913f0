/*
 * Describes an event by type, source and optional name, with the task params it triggers.
 */
package io.bidmachine.rendering.model

import java.util.Locale

internal class EventDescriptor(
    val eventType: EventType,
    source: String,
    val name: String?,
    val eventTaskBucketParamsList: List<EventTaskParams>
) {
    /**
     * Lowercased with Locale.ENGLISH so the result does not depend on the device locale.
     */
    val normalizedSource: String = source.lowercase(Locale.ENGLISH)
}
