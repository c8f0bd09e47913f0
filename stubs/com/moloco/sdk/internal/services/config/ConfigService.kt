// Stand-in for the Moloco SDK's config service: the fetched configs by type, or the caller's default.
package com.moloco.sdk.internal.services.config

class ConfigService(private val configs: Map<Class<*>, Any> = emptyMap()) {
    fun <T> get(type: Class<T>, default: T): T = configs[type]?.let { type.cast(it) } ?: default
}
