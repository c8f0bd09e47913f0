/*
 * Holds an instant as epoch milliseconds together with a time-zone ID, which defaults to the JVM's
 * default zone when the instance is built. Shifting returns a new instance with the same zone.
 * Comparisons and differences look only at the milliseconds, so the zone matters only in toLocal.
 */
package com.linkedin.audiencenetwork.core

import com.linkedin.audiencenetwork.core.data.DataModel
import java.util.TimeZone
import kotlin.math.abs
import kotlinx.serialization.Serializable

/**
 * A representation of the time.
 */
@Serializable
data class Timestamp(
    val timestampInMillis: Long,
    val timeZone: String = TimeZone.getDefault().id
) : DataModel {

    fun minus(millis: Long): Timestamp {
        return Timestamp(
            timestampInMillis = this.timestampInMillis - millis,
            timeZone = this.timeZone
        )
    }

    fun plus(millis: Long): Timestamp {
        return Timestamp(
            timestampInMillis = this.timestampInMillis + millis,
            timeZone = this.timeZone
        )
    }

    fun isGreaterThan(other: Timestamp): Boolean {
        return this.timestampInMillis > other.timestampInMillis
    }

    fun isGreaterThanOrEqualsTo(other: Timestamp): Boolean {
        return this.timestampInMillis >= other.timestampInMillis
    }

    fun isLessThan(other: Timestamp): Boolean {
        return this.timestampInMillis < other.timestampInMillis
    }

    fun isLessThanOrEqualsTo(other: Timestamp): Boolean {
        return this.timestampInMillis <= other.timestampInMillis
    }

    fun toLocal(): Long {
        // Adds the zone's offset at this instant, daylight saving included: a zone that is two
        // hours ahead adds 7,200,000. An ID that TimeZone does not recognise falls back to GMT, so
        // it adds nothing.
        return this.timestampInMillis +
            TimeZone.getTimeZone(this.timeZone).getOffset(this.timestampInMillis)
    }

    /**
     * @param anotherTimestamp the other [Timestamp] to compare to.
     */
    fun getAbsoluteDifferenceInMillis(anotherTimestamp: Timestamp): Long {
        // The order of the two timestamps makes no difference: 5,000 against 2,000 gives 3,000
        // either way.
        return abs(this.timestampInMillis - anotherTimestamp.timestampInMillis)
    }
}
