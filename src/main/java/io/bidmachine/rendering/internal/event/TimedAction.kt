/*
 * Reports timing for a target, with the index choosing the mode: indices 0 and 1 return log text
 * for a string target, and any other index records elapsed time on a network request.
 */
package io.bidmachine.rendering.internal.event

import android.os.SystemClock
import io.bidmachine.util.network.NetworkRequest
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class TimedAction(
    private val target: Any?,
    private val startTimeMs: Long,
    private val index: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (index) {
            0 -> "target - ${target as String?}, timeMs - $startTimeMs"
            // Subtracts from wall-clock time, so startTimeMs must be a System.currentTimeMillis
            // value here.
            1 -> "${target as String?} took ${System.currentTimeMillis() - startTimeMs} ms"
            else -> {
                val request = target as NetworkRequest
                // Only the first measurement is kept
                if (request.duration == null) {
                    // Subtracts from SystemClock.elapsedRealtime, so startTimeMs must come from
                    // that clock: a start of 1000 and a reading of 1250 give 250 ms.
                    request.duration = (SystemClock.elapsedRealtime() - startTimeMs)
                        .toDuration(DurationUnit.MILLISECONDS)
                }
                Unit
            }
        }
    }

}
