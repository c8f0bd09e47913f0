/*
 * Turns screenshot, finish and Task-completion callbacks into the result of one suspended
 * coroutine, resuming its continuation with the value each carries.
 */
package io.bidmachine.rendering.internal.event

import android.graphics.Bitmap
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.bidmachine.rendering.internal.screenshot.ScreenshotListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ResumeCallback(
    private val continuation: CancellableContinuation<Any?>,
    private val mode: Int
) : ScreenshotListener,
    OnCompleteListener<Any?> {

    override fun onScreenshotTaken(bitmap: Bitmap) {
        continuation.resume(bitmap)
    }

    override fun onFinished() {
        // Mode matters only here: 0 resumes with Unit, every other value with null.
        when (mode) {
            0 -> continuation.resume(Unit)
            else -> continuation.resume(null)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // The exception is checked before cancellation. A cancelled task cancels the continuation,
        // and only a successful one passes on its result.
        if (task.exception != null) {
            continuation.resumeWithException(task.exception!!)
        } else if (task.isCanceled) {
            continuation.cancel()
        } else {
            continuation.resume(task.result)
        }
    }
}
