package io.bidmachine.rendering.internal.event

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs the task and suspends until its chain calls back through ResumeCallback (mode 0: resumed with Unit).
 */
internal suspend fun EventTask.execute(): Any? = suspendCancellableCoroutine { continuation ->
    execute(ResumeCallback(continuation, 0))
}
