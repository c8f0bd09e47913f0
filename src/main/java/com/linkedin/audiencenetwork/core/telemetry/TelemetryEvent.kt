package com.linkedin.audiencenetwork.core.telemetry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Telemetry event object.
 *
 * @param type Type of event.
 * @param severity Severity of the event.
 * @param timestampInMillis Epoch timestamp of the event.
 * @param description Any additional details of the event that may help with debugging.
 * @param buildType The build type of the SDK. Optional, defaults to [TelemetryEventConstants.sdkBuildType].
 * @param variant The variant of the SDK. Optional, defaults to [TelemetryEventConstants.sdkVariant].
 */
@Serializable
internal data class TelemetryEvent(
  val type: TelemetryEventType,
  val severity: TelemetryEventSeverity,
  @SerialName("timestamp") val timestampInMillis: Long,
  val description: String? = null,
  val buildType: SdkBuildType? = TelemetryEventConstants.sdkBuildType,
  val variant: SdkVariant? = TelemetryEventConstants.sdkVariant
)
