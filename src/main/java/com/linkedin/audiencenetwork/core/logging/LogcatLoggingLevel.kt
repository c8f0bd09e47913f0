package com.linkedin.audiencenetwork.core.logging

import android.util.Log

/**
 * The lowest priority that the SDK writes to Logcat; [DISABLED] writes nothing.
 */
enum class LogcatLoggingLevel(internal val priority: Int) {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
    DISABLED(Int.MAX_VALUE)
}
