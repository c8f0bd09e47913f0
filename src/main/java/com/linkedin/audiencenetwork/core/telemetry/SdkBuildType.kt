package com.linkedin.audiencenetwork.core.telemetry

/**
 * The SDK build type.
 */
internal enum class SdkBuildType {
  /**
   * TelemetryEvent serializes this by constant name, so renaming changes the recorded value.
   */
  DEVELOPMENT,
  PRODUCTION
}
