/*
 * Orders ApplicationExitInfo records by timestamp, oldest first.
 */
package io.bidmachine

import android.app.ApplicationExitInfo
import java.util.Comparator

internal class TimestampComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Whatever the type parameter, an element that is not an ApplicationExitInfo throws
        // ClassCastException.
        val timestamp1: Long = (o1 as ApplicationExitInfo).timestamp
        val timestamp2: Long = (o2 as ApplicationExitInfo).timestamp

        return compareValues(timestamp1, timestamp2)
    }
}
