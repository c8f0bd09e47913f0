package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.internal.configs.ConfigDefaults
import com.moloco.sdk.internal.configs.ConfigEntry
import com.moloco.sdk.internal.services.config.ConfigService

/** Crash config from the config service, falling back to the default config. */
internal fun ConfigService.getConfig(): ConfigEntry = this.get(
    ConfigEntry::class.java,
    ConfigDefaults.defaultConfig(),
)

/**
 * Each call re-reads the config, so the flag tracks the stored value or the default.
 */
internal fun ConfigService.isFlagOneEnabled(): Boolean = this.getConfig().flag1

internal fun ConfigService.isFlagTwoEnabled(): Boolean = this.getConfig().flag2
