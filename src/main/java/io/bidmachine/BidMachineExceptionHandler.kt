package io.bidmachine

import android.content.Context

/**
 * Writes an uncaught throwable to a crash file, then hands it to the handler that was installed
 * before.
 */
internal class BidMachineExceptionHandler(
    private val applicationContext: Context,
    private val originalHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            saveCrashToFile(throwable, applicationContext)
        } catch (t: Throwable) {
            // The crash is still handed on when the file cannot be written.
        }
        originalHandler?.uncaughtException(thread, throwable)
    }
}
