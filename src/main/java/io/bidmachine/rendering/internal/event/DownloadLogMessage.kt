/*
 * Builds a download log line only when invoked, with the index choosing its wording.
 */
package io.bidmachine.rendering.internal.event

internal class DownloadLogMessage(
    private val logMessage: String?,
    private val index: Int
) : () -> String? {

    override fun invoke(): String? {
        return when (index) {
            // Indices 0 and 1 return the message as is, null included.
            0, 1 -> logMessage
            2 -> "target - $logMessage"
            3 -> "Starting download $logMessage"
            4 -> "Download success: $logMessage"
            else -> "Active download detected: $logMessage"
        }
    }

}
