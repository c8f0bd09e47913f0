/*
 * Builds a view-clipping log message when invoked, reading the shared reference then, so it
 * reflects the latest value stored there.
 */
package io.bidmachine.rendering.internal.event

import kotlin.jvm.internal.Ref

internal class ViewClipCheck(
    private val message: Ref.ObjectRef<String?>,
    private val index: Int
) : () -> String? {

    override fun invoke(): String? {
        return when (index) {
            0 -> message.element
            else -> "Check failed: view is completely clipped - ${message.element}"
        }
    }

}
