// Stand-in for the Moloco client-metrics recorder: the SDK (or a test) receives the count events.
package com.moloco.sdk.acm.recorder

import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.internal.MolocoLogger

fun interface MetricsRecorder {
    fun recordCountEvent(event: CountEvent)

    companion object {
        /** A recorder that logs each event with its tags. */
        fun withNoMediation(): MetricsRecorder =
            MetricsRecorder { MolocoLogger.info("Metrics", "${it.name} ${it.tags}") }
    }
}
