// Stand-in for the RenlaRix video player's VastLinear: the parts of a VAST <Linear> the VPAID playback reads.
package com.renlarix.videoplayer.model

class VastLinear(
    val adParameters: String?,
    val duration: Duration?,
    val skipOffset: SkipOffset?,
) {
    class Duration(val valueInMillis: Long)

    /** An absolute offset, or a percentage of the duration. */
    class SkipOffset(private val millis: Long?, private val percent: Float?) {
        fun getValueInMillisForDuration(durationMillis: Long): Long =
            millis ?: percent?.let { (durationMillis * it / 100f).toLong() } ?: 0L
    }
}
