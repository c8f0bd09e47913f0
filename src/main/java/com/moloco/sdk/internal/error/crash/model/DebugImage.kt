/*
 * Serializable debug image entry whose type defaults to the proguard constant, so only uuid is
 * required.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class DebugImage(
    val type: String = DEFAULT_TYPE,
    val uuid: String,
) {
    companion object {
        const val DEFAULT_TYPE = "proguard"
    }
}
