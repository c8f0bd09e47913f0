package com.moloco.sdk.internal.configs

internal object ConfigDefaults {
    /** Crash reporting stays off until a fetched config turns it on. */
    fun defaultConfig(): ConfigEntry = ConfigEntry(enabled = false, DSN = "")
}
