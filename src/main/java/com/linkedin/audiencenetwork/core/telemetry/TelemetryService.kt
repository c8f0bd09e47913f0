package com.linkedin.audiencenetwork.core.telemetry

import com.linkedin.audiencenetwork.core.logging.Logger

/**
 * Takes the SDK's telemetry events. They are logged: an event reported with `immediately` at info
 * level, the others at debug level; none is taken after shutdown.
 */
open class TelemetryService(private val logger: Logger) {
    @Volatile
    private var isShutdown = false

    internal fun reportEvent(event: TelemetryEvent, immediately: Boolean = false) {
        if (isShutdown) return
        if (immediately) {
            logger.info(TAG, { "reportEvent(): $event" })
        } else {
            logger.debug(TAG, { "reportEvent(): $event" })
        }
    }

    fun shutdown() {
        isShutdown = true
    }

    private companion object {
        const val TAG = "TelemetryService"
    }
}
