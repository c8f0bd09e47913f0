// Stand-in for the RenlaRix SDK's ObservableConfig: the remote settings, read by key.
package com.renlarix.sdk.config

class ObservableConfig(private val values: Map<ObservableConfigKey, Float> = emptyMap()) {
    fun getFloatValue(key: ObservableConfigKey, defaultValue: Float): Float = values[key] ?: defaultValue
}
