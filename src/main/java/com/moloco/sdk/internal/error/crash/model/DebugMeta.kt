/*
 * Serializable crash-report model that holds a list of DebugImage entries under an images key.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class DebugMeta(val images: List<DebugImage>)
