package io.bidmachine.internal

/**
 * One media event for the VAST ad's tracker: 1 complete, 4 first quartile, 5 midpoint, 6 third
 * quartile.
 */
internal class TaskRunnable(private val tracker: VastEventTracker, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> tracker.onComplete()
            4 -> tracker.onFirstQuartile()
            5 -> tracker.onMidpoint()
            6 -> tracker.onThirdQuartile()
        }
    }
}
