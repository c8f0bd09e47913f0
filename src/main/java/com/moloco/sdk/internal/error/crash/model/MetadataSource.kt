/*
 * Supplies what a crash report records about app, device, OS and process; bundle id, app name, app
 * version, pid, environment and SDK version are always given, while every other getter may return
 * null.
 */
package com.moloco.sdk.internal.error.crash.model

/**
 * What the crash handler knows of the app, device and process when a crash is captured.
 */
internal interface MetadataSource {
    fun getBundleId(): String
    fun getAppName(): String
    fun getAppVersion(): String
    fun getAppBuild(): String?
    fun getBuildNumber(): String?
    fun getDeviceModel(): String?
    fun getDeviceFamily(): String?
    fun getDeviceArch(): String?
    fun getDeviceLocale(): String?
    fun getScreenHeight(): Int?
    fun getScreenWidth(): Int?
    fun isSimulator(): Boolean?
    fun getOsVersion(): String?
    fun getOsBuild(): String?
    fun getApiLevel(): Int?
    fun getRuntimeVersion(): String?
    fun getIdfa(): String?
    fun getIdfv(): String?
    fun getRegionFormat(): String?
    fun isLowPowerModeEnabled(): Boolean?
    fun getPid(): Int
    fun getDebugUuid(): String?
    fun getEnvironment(): String
    fun getSdkVersion(): String
}
