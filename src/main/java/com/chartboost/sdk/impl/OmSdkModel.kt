/*
 * Immutable settings value whose defaults keep both flags false, the interval at 100 ms and
 * traversalLimit at 25.
 */
package com.chartboost.sdk.impl

data class OmSdkModel(
    val isEnabled: Boolean = false,
    val verificationEnabled: Boolean = false,
    val minVisibleDips: Int = 1,
    val minVisibleDurationMs: Int = 0,
    val visibilityCheckIntervalMs: Long = 100L,
    val traversalLimit: Int = 25,
    val verificationList: List<*>? = null,
)
