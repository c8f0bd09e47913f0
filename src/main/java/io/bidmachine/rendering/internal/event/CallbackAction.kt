package io.bidmachine.rendering.internal.event

/**
 * Wraps a ResumeCallback as a no-argument function; the index never changes behavior.
 */
internal class CallbackAction(private val owner: ResumeCallback, index: Int) : () -> Unit {

    // Every variant resumes the owner.
    override fun invoke() {
        owner.onFinished()
    }

}
