package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/**
 * The contexts object of a crash report: one entry each for app, device, os, runtime and trace.
 */
@Serializable
internal class Contexts(
    val app: AppContext,
    val device: DeviceContext,
    val os: OsContext,
    val runtime: RuntimeContext,
    val trace: TraceContext,
)
