/*
 * Serializable tracking event header; only the timestamp is required, and it serializes under the
 * key time.
 */
package com.linkedin.audiencenetwork.core.tracking

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EventHeader(
    val memberId: Int = 0,
    val service: String = "",
    val guid: String = "",
    @SerialName("time") val timestampInMillis: Long,
    val server: String = ""
)
