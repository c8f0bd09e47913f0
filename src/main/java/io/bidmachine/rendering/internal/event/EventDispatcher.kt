package io.bidmachine.rendering.internal.event

import io.bidmachine.media3.exoplayer.EventCallbackProcessor
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.internal.groups.StateGroupController
import io.bidmachine.rendering.internal.state.StateCoroutineScope
import io.bidmachine.rendering.model.EventDescriptor
import io.bidmachine.rendering.model.ExecutionParams
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.EventTaskParams
import io.bidmachine.rendering.model.ProcessingMode
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

internal class EventDispatcher(
    private val sourceName: String,
    val stateGroupController: StateGroupController,
    val eventCallbackProcessor: EventCallbackProcessor,
    private val coroutineScope: StateCoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers,
    val eventDescriptors: Map<EventType, EventDescriptor>?
) {

    /**
     * Runs the given actions one after another as tasks of the event
     */
    fun dispatchActions(
        eventType: EventType,
        actions: List<ExecutionParams>,
        groupNames: List<*>?
    ) {
        // Every action gets the same event type and groups, with the last argument fixed at 0.
        val taskList = actions.map { action ->
            EventTask(this, action, eventType, groupNames, 0)
        }

        launchEvents(ProcessingMode.Sequence, taskList, EmptyCallback)
    }

    /**
     * Posts the event on the io dispatcher
     */
    fun postEvent(
        eventType: EventType,
        payload: Any?,
        groupNames: List<*>?) {
        // Actions are looked up on the io dispatcher, but launchEvents still runs the tasks on
        // main.
        coroutineScope.launch(coroutineDispatchers.io()) {
            val actions = stateGroupController.getActions(eventType, payload)
            dispatchActions(eventType, actions, groupNames)
        }
    }

    /**
     * Runs the tasks either all at once or one after another, depending on the processing mode,
     * ignoring their failures, and invokes the callback once they are done
     */
    fun launchEvents(
        processingMode: ProcessingMode,
        eventTaskList: List<EventTask>,
        executionResumeCallback: () -> Unit
    ) {
        coroutineScope.launch(coroutineDispatchers.main()) {
            val deferredList = eventTaskList.map { eventTask ->
                coroutineScope.async(coroutineDispatchers.main(), CoroutineStart.LAZY) {
                    eventTask.execute()
                }
            }

            // Any other mode starts none of the lazy tasks, but the callback still runs.
            when (processingMode) {
                // awaitAll starts every task at once. The first failure ends the wait, so the
                // callback may run while other tasks are still going.
                ProcessingMode.Parallel -> runCatching { deferredList.awaitAll() }
                // Each await has its own runCatching, so one failed task does not stop the later
                // ones.
                ProcessingMode.Sequence -> deferredList.forEach { deferred ->
                    runCatching { deferred.await() }
                }
                else -> Unit
            }

            // Runs on main once the waiting ends, whether or not the tasks failed.
            executionResumeCallback()
        }
    }

    /**
     * This will process the list of parameters as a set of tasks for the event, run in the
     * given processing mode
     */
    fun dispatchEventList(
        paramsList: List<EventTaskParams>,
        processingMode: ProcessingMode,
        eventType: EventType,
        groupNames: List<*>?,
        executionResumeCallback: () -> Unit
    ) {

        val taskList = paramsList.map { eventTaskParams ->
            EventTask(this, eventType, eventTaskParams, groupNames)
        }

        launchEvents(processingMode, taskList, executionResumeCallback)
    }

}
