package io.bidmachine.internal

/**
 * The start media event for the VAST ad's tracker, with the video's duration and volume.
 */
internal class StartTaskRunnable(
    private val tracker: VastEventTracker,
    private val duration: Float,
    private val volume: Float,
) : Runnable {

    override fun run() {
        tracker.onStart(duration, volume)
    }
}
