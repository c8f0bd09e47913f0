package com.linkedin.audiencenetwork.core.exceptionhandler

import com.linkedin.audiencenetwork.core.logging.Logger

/**
 * Handles errors caught inside the SDK: they are logged, and rethrown unless the host asked the
 * SDK to handle its crashes gracefully.
 */
class LiUncaughtExceptionHandler(
    private val logger: Logger,
    private val handleSdkCrashesGracefully: Boolean,
) {
    fun reportNonFatalAndThrowInDebug(
        tag: String?,
        message: (() -> String)? = null,
        throwable: Throwable,
    ) {
        logger.error(tag, message ?: { throwable.message ?: throwable.toString() }, throwable)
        if (!handleSdkCrashesGracefully) throw throwable
    }
}
