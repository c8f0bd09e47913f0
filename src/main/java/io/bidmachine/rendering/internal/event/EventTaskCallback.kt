package io.bidmachine.rendering.internal.event

import io.bidmachine.rendering.model.EventTaskParams
import io.bidmachine.rendering.model.EventType

/**
 * A non-null result is taken as a replacement params list and dispatched in sequence. Null falls
 * back to baseParamsList.
 */
internal class EventTaskCallback(
    private val processor: EventDispatcher,
    private val eventType: EventType,
    private val baseParamsList: List<EventTaskParams>,
    private val taskList: List<EventTaskList?>
) : (Any?) -> Unit {

    override fun invoke(resultList: Any?) {
        (resultList as List<EventTaskParams>?)?.let {
            EventDispatcher.dispatchSequence(
                processor,
                eventType,
                it,
                taskList
            )
        } ?: EventDispatcher.dispatchSequence(
            processor,
            eventType,
            baseParamsList,
            taskList
        )
    }
}
