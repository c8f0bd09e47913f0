package com.moloco.sdk.internal.configs

/**
 * The crash-reporting config: whether it is on, the DSN reports go to, and two feature flags.
 */
internal class ConfigEntry(
    val enabled: Boolean,
    val DSN: String,
    val flag1: Boolean = false,
    val flag2: Boolean = false,
)
