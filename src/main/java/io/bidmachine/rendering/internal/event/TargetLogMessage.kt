/*
 * Formats a target and value into a log line; index 0 leaves the value unlabelled and any other
 * index labels it.
 */
package io.bidmachine.rendering.internal.event

internal class TargetLogMessage(
    private val target: String?,
    private val value: String?,
    private val index: Int
) : () -> String {

    override fun invoke(): String {
        return when (index) {
            0 -> "target - $target, $value"
            else -> "target - $target, value - $value"
        }
    }

}
