/*
 * Holds an optional mtid value for error reporting, defaulting to null.
 */
package com.moloco.sdk.internal.error

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
internal data class ErrorMetadata(val mtid: String? = null)
