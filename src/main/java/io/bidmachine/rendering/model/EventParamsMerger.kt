/*
 * Merges two event descriptors into one when they share an event type and normalized source, and
 * otherwise returns the first unchanged.
 */
package io.bidmachine.rendering.model

internal class EventParamsMerger : (EventDescriptor, EventDescriptor) -> EventDescriptor{
    override fun invoke(first: EventDescriptor, second: EventDescriptor): EventDescriptor {
        val name = first.name
        val source = first.normalizedSource
        val eventType = first.eventType
        // A different type or source means a different event, so no merge happens.
        if (eventType == second.eventType && source == second.normalizedSource) {
            // Keeps all of first's task params and then all of second's, with duplicates kept.
            val bucketParams = mutableListOf<EventTaskParams>().apply {
                addAll(first.eventTaskBucketParamsList)
                addAll(second.eventTaskBucketParamsList)
            }
            // Second's name is used only when first's is null or blank; for example, first "" and
            // second "click" gives "click".
            val updatedName = if (name.isNullOrBlank()) second.name else name
            return EventDescriptor(
                eventType = first.eventType,
                source = source,
                name = updatedName,
                eventTaskBucketParamsList = bucketParams
            )
        }else{
            return first
        }
    }

    companion object {
        /**
         * The merger holds no state, so one shared instance serves every caller.
         */
        val MERGER = EventParamsMerger()
    }
}
