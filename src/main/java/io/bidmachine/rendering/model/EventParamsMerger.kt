package io.bidmachine.rendering.model

class EventParamsMerger : (EventParams, EventParams) -> EventParams{
    override fun invoke(first: EventParams, second: EventParams): EventParams {
        val name = first.name
        val source = first.normalizedSource
        val eventType = first.eventType
        // Only params with the same event type and normalized source merge; otherwise second is
        // dropped and first is returned unchanged.
        if (eventType == second.eventType && source == second.normalizedSource) {
            val bucketParams = mutableListOf<EventTaskBucketParams>().apply {
                addAll(first.eventTaskBucketParams)
                addAll(second.eventTaskBucketParams)
            }
            // Second's name is used only when first's is null or blank.
            val updatedName = if (name.isNullOrBlank()) second.name else name
            return EventParams(
                eventType = first.eventType,
                normalizedSource = source,
                name = updatedName,
                eventTaskBucketParams = bucketParams
            )
        }else{
            return first
        }
    }

    companion object {
        val MERGER = EventParamsMerger()
    }
}
