/*
 * Runs detector work on coroutines: one function hands off to post-click evaluation, the other
 * runs a Runnable after an optional delay.
 */
package io.bidmachine.rendering.internal.detector.engagedclick

import android.webkit.WebView
import io.bidmachine.rendering.model.engagedclick.EngagedClickThresholds
import io.bidmachine.util.taskmanager.CoroutineTask
import io.bidmachine.util.taskmanager.coroutine.CoroutineTaskManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun RunnableDispatchCoroutine(
    engine: EngagedClickDetector,
    activeWebView: WebView,
    started: EngagedClickThresholds,
    msDelay: Long
) {
    engine.evaluatePostClick(activeWebView, started, msDelay)
}


/**
 * A zero or negative delay runs the task at once; a CoroutineTask runs suspending in this
 * coroutine's context unless already done, and any other Runnable runs synchronously.
 */
internal suspend fun CoroutineScope.dispatchRunnableSuspend(
    runnable: Runnable,
    dispatcher: CoroutineTaskManager,
    delay: Long
) {
    try {
        if (delay > 0L) {
            delay(delay)
        }
        // Failures of the task itself are swallowed
        runCatching {
            if (runnable is CoroutineTask) {
                if (!runnable.isDone.get()) {
                    runnable.runSuspending(coroutineContext)
                }
            } else {
                runnable.run()
            }
        }
    } finally {
        // Sitting in finally, this notifies the manager even on cancellation during the delay or
        // for a skipped task; its own failures are swallowed.
        runCatching { dispatcher.onTaskCompleted(runnable) }
    }
}
