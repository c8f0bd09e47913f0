package com.linkedin.audiencenetwork.core.telemetry

/**
 * What every [TelemetryEvent] says about this build of the SDK.
 */
internal object TelemetryEventConstants {
    val sdkBuildType: SdkBuildType? = SdkBuildType.PRODUCTION
    val sdkVariant: SdkVariant? = SdkVariant.THIRD_PARTY
}
