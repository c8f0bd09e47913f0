/*
 * Groups the task lists run before, during and after an event, together with a processing mode,
 * state groups and raw animation timing text.
 */
package io.bidmachine.rendering.model

class ExecutionParams(
    val executionMode: ProcessingMode,
    val stateGroups: List<Any>,
    val beforeEventTaskParamsList: List<EventTaskParams>,
    val eventTaskParamsList: List<EventTaskParams>,
    val afterEventTaskParamsList: List<EventTaskParams>,
    val animationTimingRaw: String,
) {
    /**
     * Shorthand for a plain task list: Parallel mode, no state groups, empty before and after
     * lists, and empty timing text.
     */
    constructor(eventTaskParamsList: List<EventTaskParams>) : this(
        executionMode = ProcessingMode.Parallel,
        stateGroups = emptyList(),
        beforeEventTaskParamsList = emptyList(),
        eventTaskParamsList = eventTaskParamsList,
        afterEventTaskParamsList = emptyList(),
        animationTimingRaw = ""
    )
}
