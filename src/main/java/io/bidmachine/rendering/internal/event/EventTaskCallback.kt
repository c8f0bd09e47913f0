/*
 * Serves as a one-argument function that runs a task list in sequence with nothing waiting on its
 * completion. It prefers the list it is called with over the base list given at construction.
 */
package io.bidmachine.rendering.internal.event

import io.bidmachine.rendering.model.EventTaskParams
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.ProcessingMode

internal class EventTaskCallback(
    private val processor: EventDispatcher,
    private val eventType: EventType,
    private val baseParamsList: List<EventTaskParams>,
    private val taskList: List<*>?
) : (Any?) -> Unit {

    override fun invoke(resultList: Any?) {
        (resultList as List<EventTaskParams>?)?.let {
            // Any non-null result replaces the base list, so an empty result list runs nothing
            // rather than falling back.
            processor.dispatchEventList(
                it,
                ProcessingMode.Sequence,
                eventType,
                taskList,
                EmptyCallback
            )
        } ?: processor.dispatchEventList(
            baseParamsList,
            ProcessingMode.Sequence,
            eventType,
            taskList,
            EmptyCallback
        )
    }
}
