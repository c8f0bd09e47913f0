/*
 * Serializable description of the device for crash reports, in which every field is optional and
 * defaults to null.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The screen sizes serialize under snake_case keys, while the other properties keep their Kotlin
 * names.
 */
@Serializable
internal class DeviceContext(
    val model: String? = null,
    val family: String? = null,
    val arch: String? = null,
    val locale: String? = null,
    @SerialName(value = "screen_height_pixels")
    val screenHeightPixels: Int? = null,
    @SerialName(value = "screen_width_pixels")
    val screenWidthPixels: Int? = null,
    val simulator: Boolean? = null
)
