/*
 * Launches controller actions in the receiver scope. simulateClick and start find a controller's
 * target by id, require the needed interface and hand the call to MainThreadRunner; a missing or
 * mismatched target is logged and the coroutine ends. postEvent finds the descriptor for an event
 * type. With no name, it dispatches the descriptor's task buckets in sequence. Otherwise it
 * registers a RequestPermission request and passes the name, params and a callback on to F.
 */
package io.bidmachine.rendering.internal.controller

import com.facebook.appevents.j_2
import io.bidmachine.iab.mraid.UrlRequestCallback
import io.bidmachine.iab.utils.VastResponse
import io.bidmachine.media3.exoplayer.y_2
import io.bidmachine.rendering.internal.Startable
import io.bidmachine.rendering.internal.VastResponseHandler
import io.bidmachine.rendering.internal.event.EmptyCallback
import io.bidmachine.rendering.internal.event.EventDispatcher
import io.bidmachine.rendering.internal.event.EventTaskCallback
import io.bidmachine.rendering.model.EventTaskType
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.ProcessingMode
import io.bidmachine.rendering.utils.MainThreadRunner
import io.bidmachine.util.safeCastOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns the launched Job, unlike start and postEvent, which return Unit.
 */
internal fun CoroutineScope.simulateClick(
    controller: ControllerConfig,
    controllerId: String,
    vastResponse: VastResponse
) = launch {
    // An unknown id is logged and only this coroutine stops; no exception reaches the caller.
    val target =
        controller.findTarget(controllerId)
            ?: return@launch controller.logTargetNotFound(
                "simulateClick",
                controllerId
            )

    // Null when the target does not implement VastResponseHandler; the log names the expected
    // type.
    val vastResponseHandler =
        safeCastOrNull(VastResponseHandler::class.java, target)
            ?: return@launch controller.logUnexpectedTargetType(
                actionName = "simulateClick",
                controllerId = controllerId,
                expected = VastResponseHandler::class.java.simpleName
            )

    MainThreadRunner.runOnMainThread (
        {
            vastResponseHandler.handleClickAction(vastResponse)
        }
    )
}

internal fun CoroutineScope.start(
    controller: ControllerConfig,
    controllerId: String,
    controllerAction: String
) {
    launch {
        val target =
            controller.findTarget(controllerId)
                ?: return@launch controller.logTargetNotFound("start", controllerId)

        val startable = safeCastOrNull(Startable::class.java, target)
            ?: return@launch controller.logUnexpectedTargetType(
                actionName = "start",
                controllerId = controllerId,
                expected = Startable::class.java.simpleName
            )

        MainThreadRunner.runOnMainThread (
            {
                // controllerAction is passed to the target unchanged.
                startable.start(controllerAction)
            }
        )
    }
}

internal fun CoroutineScope.postEvent(
    eventDispatcher: EventDispatcher,
    eventType: EventType,
    eventParams: Any?,
    actionControllers: List<ControllerConfig>
) {
    launch {
        // No descriptor map, or no entry for this type, means nothing is dispatched and no
        // callback runs.
        val eventDescriptor = eventDispatcher.eventDescriptors?.get(eventType) ?: return@launch

        val eventTaskBucketParams = eventDescriptor.eventTaskBucketParamsList
        val eventDescriptorName = eventDescriptor.name

        // A null or blank name runs the buckets in order with EmptyCallback and skips the request
        // path entirely.
        if (eventDescriptorName.isNullOrBlank()) {
            eventDispatcher.dispatchEventList(eventTaskBucketParams, ProcessingMode.Sequence, eventType, actionControllers, EmptyCallback)
            return@launch
        }

        val eventCallbackProcessor = eventDispatcher.eventCallbackProcessor
        // Params reach F only in their string form; null stays null.
        val eventParamsValue = eventParams?.toString()

        // Built before the try so the catch block can still invoke it.
        val eventTaskCallback = EventTaskCallback(
            processor = eventDispatcher,
            eventType = eventType,
            baseParamsList = eventTaskBucketParams,
            taskList = actionControllers
        )

        try {
            val eventTaskType = EventTaskType.RequestPermission
            if (eventDescriptorName.isBlank()) {
                y_2.w(eventTaskType, eventType, "request permission url")
                eventTaskCallback.invoke(null)
            } else {
                eventCallbackProcessor.E(
                    eventTaskType,
                    eventType,
                    UrlRequestCallback(eventDescriptorName, 27)
                )
                (eventCallbackProcessor.d_3 as y_2).F(
                    eventCallbackProcessor.e_3 as String,
                    eventType,
                    eventParamsValue,
                    eventTaskBucketParams,
                    eventDescriptorName,
                    eventTaskCallback
                )
            }
        } catch (e: Throwable) {
            // Any throwable from E or F is handed to j_2.c, and the callback then still runs with
            // null; a throw from that call is swallowed.
            j_2.c(e)
            runCatching { eventTaskCallback.invoke(null) }
        }
    }
}
