/*
 * Defines the serializable crash report payload. Callers must supply the event id, timestamp,
 * release, SDK info, exception values and contexts. Defaults fill in platform, level, environment,
 * user, tags and extra, while threads and debug metadata default to null.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names serialize as written except eventId and debugMeta, which map to snake_case keys.
 */
@Serializable
internal class CrashReport(
    @SerialName("event_id")
    val eventId: String,
    val timestamp: Long,
    val platform: String = JAVA_PLATFORM,
    val level: String = FATAL_LEVEL,
    val environment: String = PRODUCTION_ENVIRONMENT,
    val release: String,
    val sdk: SdkVersionInfo,
    val user: User = User(),
    val exception: ExceptionValues,
    val threads: Threads? = null,
    @SerialName("debug_meta")
    val debugMeta: DebugMeta? = null,
    val contexts: Contexts,
    val tags: Map<String, String> = emptyMap(),
    val extra: Map<String, String?> = emptyMap(),
) {
    companion object {
        const val JAVA_PLATFORM = "java"
        const val FATAL_LEVEL = "fatal"
        const val PRODUCTION_ENVIRONMENT = "production"

        /**
         * The remaining constants are plain string keys and values; none of this class's own
         * defaults refer to them.
         */
        const val PLATFORM_KEY = "platform"
        const val ANDROID_PLATFORM = "android"
        const val OS_KEY = "OS"

        const val APP_NAME = "App"
        const val APP_VERSION_KEY = "AppVersion"
        const val BUNDLE_ID_KEY = "BundleID"
        const val APP_VERSION_MISMATCH_KEY = "appVersionMismatch"

        const val IDFA_KEY = "idfa"
        const val IDFV_KEY = "idfv"

        const val REGION_FORMAT_KEY = "regionFormat"
        const val LOW_POWER_MODE_KEY = "lowPowerModeEnabled"

        const val PID_KEY = "pid"
        const val PROCESSING_TIME_KEY = "processingTime"
        const val CRASH_FROM_OLDER_APP_VERSION_KEY = "crashFromOlderAppVersion"
    }
}
