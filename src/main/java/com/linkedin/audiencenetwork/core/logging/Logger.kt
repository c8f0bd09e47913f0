/*
 * Offers one set of overloads per Logcat priority, all funneling into log. log drops messages
 * below the configured level before building their text.
 */
package com.linkedin.audiencenetwork.core.logging

import android.util.Log

/**
 * Writes the SDK's messages to Logcat at or above [logcatLoggingLevel]. Messages are lambdas, so
 * their text is built only when written.
 */
open class Logger(
    private val logcatLoggingLevel: LogcatLoggingLevel,
    private val prefixTag: String,
) {
    /**
     * These two take no tag, so their lines are written under the bare prefix tag.
     */
    fun verbose(message: () -> String) = verbose(null, message)
    fun error(message: () -> String) = error(null, message)

    fun verbose(tag: String?, message: () -> String) = log(Log.VERBOSE, tag, message, null)
    fun verbose(tag: String?, message: () -> String, throwable: Throwable?) = log(Log.VERBOSE, tag, message, throwable)

    fun debug(tag: String?, message: () -> String) = log(Log.DEBUG, tag, message, null)
    fun debug(tag: String?, message: () -> String, throwable: Throwable?) = log(Log.DEBUG, tag, message, throwable)

    fun info(tag: String?, message: () -> String) = log(Log.INFO, tag, message, null)
    fun info(tag: String?, message: () -> String, throwable: Throwable?) = log(Log.INFO, tag, message, throwable)

    fun warn(tag: String?, message: () -> String) = log(Log.WARN, tag, message, null)
    fun warn(tag: String?, message: () -> String, throwable: Throwable?) = log(Log.WARN, tag, message, throwable)

    fun error(tag: String?, message: () -> String) = log(Log.ERROR, tag, message, null)
    fun error(tag: String?, message: () -> String, throwable: Throwable?) = log(Log.ERROR, tag, message, throwable)

    private fun log(priority: Int, tag: String?, message: () -> String, throwable: Throwable?) {
        // Log priorities rise from VERBOSE to ERROR. With DEBUG configured, verbose (2) is dropped
        // while debug (3) and above pass; DISABLED's Int.MAX_VALUE drops everything.
        if (priority < logcatLoggingLevel.priority) return
        val text = if (throwable == null) message() else message() + "\n" + Log.getStackTraceString(throwable)
        // A tag of Network with prefix LAN yields LAN-Network; when a throwable was given, its
        // stack trace follows the message after a newline.
        Log.println(priority, if (tag == null) prefixTag else "$prefixTag-$tag", text)
    }
}
