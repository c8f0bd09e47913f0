/*
 * Callback that does one of three jobs, chosen by taskType. Type 0 is the playback polling loop
 * for a BaseVideoPlayer, type 1 passes a VastResponse to a VastResponseHandler, and any other type
 * hands a string to a StringReceiver. The untyped owner, state and player fields are cast
 * according to the type. In the polling loop, owner is the quartile counter and state is the
 * running flag that BaseVideoPlayer's pause and resume toggle. Each tick advances at most one
 * quartile, reports the position and posts itself again.
 */
package io.bidmachine.rendering.internal.adform.video.player

import io.bidmachine.iab.utils.VastResponse
import io.bidmachine.rendering.internal.PlaybackCallback
import io.bidmachine.rendering.internal.StringReceiver
import io.bidmachine.rendering.internal.VastResponseHandler
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.utils.taskmanager.MainThreadHandler
import io.bidmachine.util.CancelableRunnable

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class VideoPlayerTask(
    @JvmField val owner: Any?,
    @JvmField val state: Any?,
    @JvmField val player: Any?,
    @JvmField val taskType: Int
) : PlaybackCallback {

    /**
     * Builds the polling task with counter 0, flag off and type 0; it does nothing until resume()
     * sets the flag and posts it.
     */
    constructor(player: BaseVideoPlayer) : this(AtomicInteger(0), AtomicBoolean(false), player, 0)

    override fun execute() {
        when (taskType) {
            0 -> {
                val p = player as BaseVideoPlayer
                // A cleared flag ends the loop here without rescheduling.
                if (!(state as AtomicBoolean).get()) return
                // Report quartile events
                val isReady: Boolean = {
                    try {
                        p.isReady
                    } catch (e: Exception) {
                        false
                    }
                }()
                // An error while reading readiness counts as not ready; quartile checks are
                // skipped for this tick, but progress is still reported.
                if (isReady) {
                    val atomicQuarter = owner as AtomicInteger
                    val current: Long? = {
                        try {
                            p.currentPosition
                        } catch (e: Exception) {
                            null
                        }
                    }()
                    // Holds the shared flag, so each branch below reads finished at the moment it
                    // runs.
                    val isFinished = p.finished
                    if (current != null) {
                        val duration = p.duration
                        if (duration > 0) {
                            val gone = atomicQuarter.get()
                            // Progress is a percentage, and milestone n fires once it passes 25
                            // times n minus 1. For example, with duration 20000 and current 4900,
                            // progress is 24.5, which exceeds 24, so with gone 1 the first
                            // quartile fires. With gone 0 the threshold is -1, so start fires on
                            // the first ready tick.
                            val progress = (current * 100f) / duration
                            val threshold = gone * 25f
                            if (progress > threshold - 1F) {
                                // One milestone per tick, since the counter grows by one each
                                // time. At 4, progress above 99 calls complete(); from 5 on, no
                                // branch matches.
                                when (gone) {
                                    0 -> if (!isFinished.get()) {
                                        p.adformVideo?.let { adform ->
                                            val handler = adform.controller
                                            handler.measurer?.onVideoStart(
                                                p.duration.toFloat(),
                                                try {
                                                    // If reading the volume fails, 0 is reported.
                                                    p.volume
                                                } catch (e: Exception) {
                                                    0.0f
                                                }
                                            )
                                            handler.eventDispatcher.postEvent(EventType.OnStart, null, null)
                                        }
                                    }
                                    1 -> if (!isFinished.get()) {
                                        p.adformVideo?.let { adform ->
                                            val handler = adform.controller
                                            handler.measurer?.onFirstQuartile()
                                            handler.eventDispatcher.postEvent(EventType.OnFirstQuartile, null, null)
                                        }
                                    }
                                    2 -> if (!isFinished.get()) {
                                        p.adformVideo?.let { adform ->
                                            val handler = adform.controller
                                            handler.measurer?.onMidpoint()
                                            handler.eventDispatcher.postEvent(EventType.OnMidpoint, null, null)
                                        }
                                    }
                                    3 -> if (!isFinished.get()) {
                                        p.adformVideo?.let { adform ->
                                            val handler = adform.controller
                                            handler.measurer?.onThirdQuartile()
                                            handler.eventDispatcher.postEvent(EventType.OnThirdQuartile, null, null)
                                        }
                                    }
                                    4 -> {
                                        p.complete()
                                    }
                                }
                                // Increments even when finished suppressed the event, so the
                                // milestone is not retried.
                                atomicQuarter.incrementAndGet()
                            }
                        }
                    }
                }
                // Report progress
                val position: Long? = {
                    try {
                        p.currentPosition
                    } catch (e: Exception) {
                        null
                    }
                }()
                // Runs on every tick, even when the player is not ready; reportProgress drops
                // repeated positions.
                p.reportProgress(position)
                // Schedule next
                try {
                    val task: Any = this
                    if (task is CancelableRunnable) {
                        task.setCanceled(false)
                    }
                } catch (e: Throwable) {
                }
                // Posts itself again after 16 ms; toMillis on a millisecond value leaves it
                // unchanged.
                MainThreadHandler.handler.postDelayed(this, TimeUnit.MILLISECONDS.toMillis(PROGRESS_DELAY))
            }
            // owner must be a VastResponseHandler and player a VastResponse, or the casts throw.
            1 -> {
                with(owner as VastResponseHandler) {
                    handleResponse(player as VastResponse)
                }
            }
            else -> {
                (owner as StringReceiver).receive(player as String)
            }
        }
    }

    companion object {
        private const val PROGRESS_DELAY = 16L // ~ 60 Hz
    }
}
