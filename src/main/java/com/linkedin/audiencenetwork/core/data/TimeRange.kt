package com.linkedin.audiencenetwork.core.data

/**
 * Time range as a tuple start_date & end_date
 * @param startTimestampInMillis timestamp for the start time range
 * @param endTimestampInMillis timestamp for the end of the range
 */
data class TimeRange(
    val startTimestampInMillis: Long,
    val endTimestampInMillis: Long
) : DataModel
