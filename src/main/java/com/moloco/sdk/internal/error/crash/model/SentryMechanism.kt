/*
 * Serializable note of how an exception was caught and whether it was handled; the companion holds
 * two preset type strings.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class SentryMechanism(
    val type: String,
    val handled: Boolean,
) {
    companion object {
        const val UNCAUGHT_EXCEPTION_HANDLER = "UncaughtExceptionHandler"
        const val APP_EXIT_INFO = "AppExitInfo"
    }
}
