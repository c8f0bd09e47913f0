/*
 * Serializable event descriptor; sdkId serializes as appId with a fixed default, while eventName
 * and topicName are required.
 */
package com.linkedin.audiencenetwork.core.tracking

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventInfo(
    @SerialName("appId") val sdkId: String = "com.linkedin.android.LinkedinAudienceNetwork",
    val eventName: String,
    val topicName: String
)
