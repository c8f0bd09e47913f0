/*
 * Does nothing when invoked, for callers that need no completion callback.
 */
package io.bidmachine.rendering.internal.event

internal object EmptyCallback : () -> Unit {

    override fun invoke() {
    }

}
