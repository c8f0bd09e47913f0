package com.linkedin.audiencenetwork.core.telemetry

/**
 * The severity of the telemetry event.
 */
internal enum class TelemetryEventSeverity {
  /**
   * Encoded by name inside TelemetryEvent, so a rename changes the serialized severity.
   */
  INFO,
  WARNING,
  CRITICAL
}
