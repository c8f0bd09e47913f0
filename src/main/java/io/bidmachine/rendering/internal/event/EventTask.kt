/*
 * Runs one event step on the dispatcher, with an integer kind choosing what it does. A kind-0 task
 * checks the required state groups. If one applies, it launches kinds 1, 2 and 3 in sequence, so
 * the before, main and after task lists run in that order. A kind above 3 reads an EventTaskParams
 * and calls the matching handler on the dispatcher's event callback processor. Completion goes
 * through a CallbackAction wrapping the listener, or through the listener directly when the group
 * check fails.
 */
package io.bidmachine.rendering.internal.event

import com.facebook.appevents.j_2
import io.bidmachine.media3.exoplayer.EventCallbackProcessor
import io.bidmachine.rendering.internal.controller.ControllerConfig
import io.bidmachine.rendering.model.EventTaskParams
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.ExecutionParams
import io.bidmachine.rendering.model.ProcessingMode

internal class EventTask {

    private val processor: EventDispatcher
    private val eventType: EventType
    /**
     * Holds an ExecutionParams for kinds 0 to 3 and an EventTaskParams otherwise. Execute casts it
     * by kind, so each value must be paired with the kind its constructor sets.
     */
    private val params: Any
    /**
     * Passed unchanged to every processor call and to each phase task created from this one.
     */
    private val taskList: List<*>?
    private val kind: Int

    /**
     * Builds a single-task step. Kind is fixed at 4, which execute sends to its else branch.
     */
    constructor(processor: EventDispatcher, eventType: EventType, params: EventTaskParams, taskList: List<*>?) {
        this.kind = 4
        this.processor = processor
        this.eventType = eventType
        this.params = params
        this.taskList = taskList
    }

    /**
     * Builds a phase step over an ExecutionParams. Kind 0 is the state-group gate, and 1 to 3
     * select the before, main and after lists.
     */
    constructor(processor: EventDispatcher, params: ExecutionParams, eventType: EventType, taskList: List<*>?, kind: Int) {
        this.kind = kind
        this.processor = processor
        this.params = params
        this.eventType = eventType
        this.taskList = taskList
    }

    fun execute(listener: ResumeCallback) {
        when (kind) {
            0 -> {
                val params = this.params as ExecutionParams
                val groupController = processor.stateGroupController
                val stateGroups = params.stateGroups
                // Runs only when no state groups are required or one of them is "default" or currently active
                val isActive = synchronized(groupController.activeStateGroups) {
                    // For example, required groups ["expanded"] with "expanded" active gives true,
                    // and with nothing active gives false. An empty list gives true without
                    // looking at the active set.
                    stateGroups.isEmpty() || stateGroups.any { stateGroup ->
                        synchronized(groupController.activeStateGroups) {
                            stateGroup == "default" || groupController.activeStateGroups.contains(stateGroup)
                        }
                    }
                }
                if (isActive) {
                    // Sequence mode makes the main list wait for the before list and the after
                    // list wait for the main list. The CallbackAction built from the listener is
                    // passed as the completion for the whole sequence.
                    processor.launchEvents(
                        ProcessingMode.Sequence,
                        listOf(
                            EventTask(processor, params, eventType, taskList, 1),
                            EventTask(processor, params, eventType, taskList, 2),
                            EventTask(processor, params, eventType, taskList, 3)
                        ),
                        CallbackAction(listener, 0)
                    )
                } else {
                    // When no group matches, none of the three lists runs and the listener is told
                    // at once that the step has finished.
                    listener.onFinished()
                }
            }
            1 -> {
                val params = this.params as ExecutionParams
                val callback = CallbackAction(listener, 1)
                // The before list runs in parallel mode whatever executionMode the params hold.
                processor.dispatchEventList(
                    params.beforeEventTaskParamsList,
                    ProcessingMode.Parallel,
                    eventType,
                    taskList,
                    callback
                )
            }
            2 -> {
                val params = this.params as ExecutionParams
                val callback = CallbackAction(listener, 2)
                // Only the main list follows the configured executionMode.
                processor.dispatchEventList(
                    params.eventTaskParamsList,
                    params.executionMode,
                    eventType,
                    taskList,
                    callback
                )
            }
            3 -> {
                val params = this.params as ExecutionParams
                val callback = CallbackAction(listener, 3)
                // Like the before list, the after list runs in parallel mode.
                processor.dispatchEventList(
                    params.afterEventTaskParamsList,
                    ProcessingMode.Parallel,
                    eventType,
                    taskList,
                    callback
                )
            }
            else -> {
                val params = this.params as EventTaskParams
                val eventProcessor = processor.eventCallbackProcessor
                // Code 4 marks a single-task completion. The same callback is invoked directly in
                // the branches that have nothing else to run.
                val callback = CallbackAction(listener, 4)
                val type = params.eventTaskType
                val target = params.target
                val value = params.value
                val payload = params.animationParams
                // The delegate is used only to reach the controller's expandListener in ordinals
                // 18 and 19.
                val delegate = eventProcessor.delegate as EventCallbackProcessor
                try {
                    // Dispatch by the task type's ordinal
                    when (type.ordinal) {
                        0 -> eventProcessor.processValueTask(type, eventType, value, callback)
                        1 -> eventProcessor.processValueListTask(type, eventType, value, taskList, callback)
                        2 -> eventProcessor.dispatchValueListTask(type, eventType, value, taskList, callback)
                        3 -> eventProcessor.processPayloadTask(type, eventType, payload, callback)
                        4 -> eventProcessor.dispatchPayloadTask(type, eventType, payload, callback)
                        5 -> eventProcessor.processTargetListTask(type, eventType, target, taskList, callback)
                        6 -> eventProcessor.dispatchTargetListTask(type, eventType, target, taskList, callback)
                        7 -> eventProcessor.processTargetTask(type, eventType, target, callback)
                        8 -> eventProcessor.processTargetPayloadTask(type, eventType, target, payload, callback)
                        9 -> eventProcessor.dispatchTargetPayloadTask(type, eventType, target, payload, callback)
                        10 -> eventProcessor.forwardTargetListTask(type, eventType, target, taskList, callback)
                        11 -> eventProcessor.processTargetValueTask(type, eventType, target, value, callback)
                        12 -> eventProcessor.dispatchTargetValueTask(type, eventType, target, value, callback)
                        13 -> eventProcessor.processTargetValueListTask(type, eventType, target, value, taskList, callback)
                        14 -> eventProcessor.dispatchTargetTask(type, eventType, target, callback)
                        15 -> eventProcessor.forwardTargetValueTask(type, eventType, target, value, callback)
                        16 -> eventProcessor.dispatchValueTask(type, eventType, value, callback)
                        17 -> eventProcessor.forwardValueTask(type, eventType, value, callback)
                        // Notifies the processor first, then hands the payload and callback to the
                        // expand listener. With no expand listener set, the callback is invoked
                        // straight away so the chain does not stall.
                        18 -> {
                            eventProcessor.notifyTask(type, eventType, null)
                            val expandListener = (delegate.controller as ControllerConfig).expandListener
                            if (expandListener != null) {
                                expandListener.dispatchPayload(payload, callback)
                            } else {
                                callback.invoke()
                            }
                        }
                        // Same as ordinal 18, but calls processPayload on the expand listener
                        // instead of dispatchPayload.
                        19 -> {
                            eventProcessor.notifyTask(type, eventType, null)
                            val expandListener = (delegate.controller as ControllerConfig).expandListener
                            if (expandListener != null) {
                                expandListener.processPayload(payload, callback)
                            } else {
                                callback.invoke()
                            }
                        }
                        // No permission request runs in this path. After the conditional message,
                        // the callback is always invoked so later tasks still proceed.
                        20 -> {
                            if (j_2.a_4) {
                                j_2.a(
                                    "Event",
                                    "RequestPermission task must not be executed with other tasks! Check integration!",
                                    true
                                )
                            }
                            callback.invoke()
                        }
                        21 -> eventProcessor.processListTask(type, eventType, taskList, callback)
                        22 -> eventProcessor.forwardTargetTask(type, eventType, target, callback)
                        23 -> eventProcessor.applyTargetTask(type, eventType, target, callback)
                        24 -> eventProcessor.processTargetValuePayloadTask(type, eventType, target, value, payload, callback)
                        25 -> eventProcessor.applyTargetValueTask(type, eventType, target, value, callback)
                        else -> Unit
                    }
                } catch (e: Throwable) {
                    // A failing task is logged and the chain goes on
                    j_2.c(e)
                    // Invoking the callback after a failure means the waiting side still gets its
                    // completion. The inner catch drops any error the callback itself throws, so
                    // nothing escapes execute from here.
                    try {
                        callback.invoke()
                    } catch (_: Throwable) {
                    }
                }
            }
        }
    }
}
