package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/**
 * One thread of a crash report; crashed marks the thread that threw.
 */
@Serializable
internal class ThreadInfo(
    val id: Long,
    val crashed: Boolean,
    val name: String? = null,
    val stacktrace: StackTraceModel? = null,
)
