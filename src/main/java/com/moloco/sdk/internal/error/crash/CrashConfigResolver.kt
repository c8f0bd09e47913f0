package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.internal.configs.ConfigEntry

/**
 * Resolution rule for the crash-reporting DSN.
 *
 * @param useSdkConfig `true` to read the fetched config and require it to be
 *   enabled with a non-blank DSN.
 * @param payloadDsn DSN preferred when the SDK config is not used.
 * @param fallbackDsn DSN used when [payloadDsn] is null or blank.
 */
internal fun resolveConfig(
    useSdkConfig: Boolean,
    config: ConfigEntry,
    payloadDsn: String? = null,
    fallbackDsn: String? = null,
): ConfigEntry? {
    // With the SDK config, payloadDsn and fallbackDsn are ignored; disabled or blank DSN gives
    // null.
    if (useSdkConfig) {
        return if (config.enabled && config.DSN.isNotBlank()) config else null
    }

    // A blank payloadDsn falls through to fallbackDsn; both absent or blank gives null.
    val effectiveDsn = payloadDsn?.takeIf { it.isNotBlank() }
        ?: fallbackDsn?.takeIf { it.isNotBlank() }

    return effectiveDsn?.let {
        ConfigEntry(
            enabled = true,
            DSN = it,
        )
    }
}
