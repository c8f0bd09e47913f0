package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The app context of a crash report, under the Sentry app keys.
 */
@Serializable
internal class AppContext(
    @SerialName("app_identifier")
    val bundleId: String? = null,
    @SerialName("app_name")
    val name: String? = null,
    @SerialName("app_version")
    val version: String? = null,
    @SerialName("app_build")
    val build: String? = null,
    @SerialName("build_number")
    val buildNumber: String? = null,
)
