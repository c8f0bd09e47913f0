/*
 * Records per-app-version session stats: count, first and last session times, and current and last
 * durations.
 */
package io.bidmachine.internal

import io.bidmachine.util.version.AppVersion

internal data class VersionMilestone(
    val version: AppVersion,
    val sessionCount: Int,
    val firstSessionTime: Long,
    val lastSessionTime: Long,
    val currentSessionDuration: Long,
    val lastSessionDuration: Long,
)
