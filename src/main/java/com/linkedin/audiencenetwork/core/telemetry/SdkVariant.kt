package com.linkedin.audiencenetwork.core.telemetry

/**
 * The SDK variant.
 */
internal enum class SdkVariant {
  /**
   * TelemetryEvent.variant encodes the constant name, so renaming alters serialized events.
   */
  LINKEDIN_FIRST_PARTY, // The Android SDK used by first party apps
  THIRD_PARTY, // The SDK used by partners on their own apps
  CUSTOM // The custom version of the Android SDK used by specific partners
}
