/*
 * Serializable operating-system description; name defaults to Android and the other fields may be
 * null.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * apiLevel is written under the JSON key api_level.
 */
@Serializable
internal class OsContext(
    val name: String = DEFAULT_NAME,
    val version: String? = null,
    val build: String? = null,
    @SerialName("api_level")
    val apiLevel: Int? = null,
) {
    companion object {
        const val DEFAULT_NAME = "Android"
    }
}
