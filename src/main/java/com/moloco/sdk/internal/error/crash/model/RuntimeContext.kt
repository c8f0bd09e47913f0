/*
 * Serializable runtime description whose name defaults to ART and whose version may be null.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class RuntimeContext(
    val name: String = RUNTIME_NAME,
    val version: String? = null,
) {
    companion object {
        const val RUNTIME_NAME = "ART"
    }
}
