/*
 * Serializable crash-report model that holds a list of SentryException entries under a values key.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

@Serializable
internal class ExceptionValues(val values: List<SentryException>)
