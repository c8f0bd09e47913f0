// Stand-in for the Rendering SDK's controller: its targets by id, the tasks it was given, its expand listener, dispose and destroy.
package io.bidmachine.rendering.internal.controller

import android.util.Log
import io.bidmachine.rendering.model.EventTaskType
import io.bidmachine.rendering.model.EventType

open class ControllerConfig(val id: String) {
    val targets = mutableMapOf<String, Any>()
    val performedTasks = mutableListOf<String>()
    var expandListener: ExpandListener? = null
    var disposed = false
    var destroyed = false

    open fun findTarget(id: String): Any? = targets[id]

    fun logTargetNotFound(actionName: String, id: String) {
        Log.w("Controller", "$actionName: target $id not found")
    }

    fun logUnexpectedTargetType(actionName: String, controllerId: String, expected: String) {
        Log.w("Controller", "$actionName: target $controllerId is not $expected")
    }

    // Records a task the event engine handed to this controller.
    open fun perform(taskType: EventTaskType, eventType: EventType, value: String?, payload: Any?, groups: List<*>?) {
        performedTasks.add("$taskType:$eventType" + (value?.let { ":$it" } ?: ""))
    }

    open fun dispose(release: Boolean) {
        disposed = true
    }

    open fun destroy() {
        destroyed = true
    }
}
