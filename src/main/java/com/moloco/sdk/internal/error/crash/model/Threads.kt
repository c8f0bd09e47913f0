package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/**
 * Wraps the thread list so it serializes under a "values" key.
 */
@Serializable
internal class Threads(val values: List<ThreadInfo>)
