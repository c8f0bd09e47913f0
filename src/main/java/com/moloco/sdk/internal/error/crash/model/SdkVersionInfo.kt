/*
 * Serializable SDK name and version; version is required, while name falls back to DEFAULT_NAME.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class SdkVersionInfo(
    val name: String = DEFAULT_NAME,
    val version: String,
) {
    companion object {
        const val DEFAULT_NAME = "moloco.sentry.android"
    }
}
