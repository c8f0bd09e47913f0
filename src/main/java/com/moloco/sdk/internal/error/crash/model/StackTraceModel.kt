package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/**
 * Frames are ordered oldest call first, the throwing frame last.
 */
@Serializable
internal class StackTraceModel(val frames: List<SentryStackFrame>)
