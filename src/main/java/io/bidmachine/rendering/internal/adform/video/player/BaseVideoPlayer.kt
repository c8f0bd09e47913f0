/*
 * Base class for an ad video player that turns playback state into ad events and measurement calls
 * on the controller held by adformVideo. Subclasses supply the real player through the abstract
 * members, and this class drives them through startPlayback, start, skip, restart and the sound
 * controls. A VideoPlayerTask polls the position about every 16 ms on the main thread while its
 * running flag is set, firing quartile and progress events. pause and resume stop and restart that
 * loop. The finished flag silences further events once complete() or an error ends playback, and
 * restart() clears it and rewinds the quartile counter.
 */
package io.bidmachine.rendering.internal.adform.video.player

import android.content.Context
import android.net.Uri
import android.view.View

import io.bidmachine.rendering.internal.MediaControl
import io.bidmachine.rendering.internal.PlayerControl
import io.bidmachine.rendering.internal.VideoPlayer2
import io.bidmachine.rendering.internal.adform.video.AdformVideoHolder
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.utils.MainThreadRunner
import io.bidmachine.rendering.utils.taskmanager.MainThreadHandler
import io.bidmachine.util.CancelableRunnable
import io.bidmachine.util.PlaybackTimer
import io.bidmachine.util.PlayerError
import io.bidmachine.util.toPlayerError

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

abstract class BaseVideoPlayer(context: Context) : VideoPlayer2, PlayerControl, MediaControl {

    @JvmField
    var adformVideo: AdformVideoHolder? = null

    /**
     * When false, skip() does nothing and startup failures in startPlayback go to notifyError
     * instead of reportError.
     */
    @Volatile
    @JvmField
    var skippable: Boolean = false

    /**
     * Passed to prepare() when startPlayback runs with restart false; if null, preparation is
     * skipped.
     */
    @JvmField
    var videoUri: Uri? = null

    /**
     * Position that start() seeks to after a restart; skip() also stores the paused position here.
     */
    @JvmField
    var lastPosition: Long = 0L

    /**
     * The polling task; its owner is the quartile counter and its state is the running flag that
     * pause and resume toggle.
     */
    @JvmField
    val progressTask = VideoPlayerTask(this)

    /**
     * Runs only while sound is enabled; its active flag lets resume() restart it after pause().
     */
    @JvmField
    val playbackTimer = PlaybackTimer(context)

    /**
     * Makes the started callbacks fire once per player, because restart() never clears it.
     */
    @JvmField
    val started = AtomicBoolean(false)

    @JvmField
    val muted = AtomicBoolean(false)

    /**
     * Set by restart() so that the next start() seeks to lastPosition before playing.
     */
    @JvmField
    val seekRequired = AtomicBoolean(false)

    @JvmField
    val finished = AtomicBoolean(false)

    /**
     * Last reported position; -1 means nothing has been reported yet, so the first real position
     * is always posted.
     */
    @JvmField
    val progressPosition = AtomicLong(-1)

    /**
     * Copied from mediaDuration in start(); if it stays -1, the task fires no quartile events
     * because it needs a positive duration.
     */
    @JvmField
    var duration: Long = -1

    /**
     * Forwards the error to the controller but, unlike reportError, does not finish playback.
     */
    fun notifyError(playerError: PlayerError) {
        if (!finished.get()) {
            adformVideo?.run {
                controller.handleError(playerError)
            }
        }
    }

    fun reportProgress(position: Long?) {
        // Set current position
        position?.run {
            // getAndSet returns the previous value, so a repeated position from a stalled player
            // posts nothing.
            if (progressPosition.getAndSet(this) == this) return
            if (finished.get()) return
            adformVideo?.run {
                val total = this@BaseVideoPlayer.duration
                // The event carries the total and a list of total and current position, e.g.
                // duration 30000 at 7500 gives [30000, 7500].
                controller.eventDispatcher.postEvent(EventType.OnProgress, total, listOf(total, position))
            }
        }
    }

    /**
     * Notifies the measurer and listener, then ends playback through complete(), so later events
     * are suppressed.
     */
    fun reportError(playerError: PlayerError) {
        if (finished.get()) return
        adformVideo?.run {
            controller.measurer?.onError(playerError)
            controller.listener.onVideoError(controller, playerError)
        }
        complete()
    }

    fun start() {
        try {
            // If the read fails, the previous duration is kept.
            duration = mediaDuration
        } catch (ignored: Throwable) {
        }
        // Only after restart(): seeks to lastPosition and calls startInternal through
        // startPlayback.
        if (seekRequired.compareAndSet(true, false)) {
            startPlayback(this.lastPosition, true)
        }
        if (started.compareAndSet(false, true)) {
            adformVideo?.run {
                val handler = controller
                handler.measurer?.registerView(this@BaseVideoPlayer.videoView)
                handler.listener.onVideoStarted(handler)
                handler.onPlaybackStarted()
            }
        }
    }

    /**
     * The compare-and-set makes completion run once; clearing the timer's active flag keeps
     * resume() from restarting it.
     */
    fun complete() {
        if (finished.compareAndSet(false, true)) {
            playbackTimer.active.set(false)
            playbackTimer.stop()
            adformVideo?.run {
                val handler = controller
                handler.measurer?.onComplete()
                handler.eventDispatcher.postEvent(EventType.OnComplete, null, null)
            }
        }
    }

    override fun skip() {
        // Each step's failure is ignored, so the skip event can still be posted.
        if (!skippable || finished.get()) return
        try {
            seekRequired.set(false)
            pauseInternal()
            lastPosition = currentPosition
        } catch (ignored: Throwable) {
        }
        try {
            seekTo(duration)
        } catch (ignored: Throwable) {
        }
        // Seeking to the end may already have completed playback, and then no skip event is sent.
        if (finished.get()) return
        adformVideo?.run {
            val handler = controller
            handler.measurer?.onSkipped()
            handler.eventDispatcher.postEvent(EventType.OnSkip, null, null)
        }
    }

    /**
     * Clears finished and resets the quartile counter to 0 so start and quartile events fire
     * again, then rebuilds and prepares the player; the seek waits for start() because
     * seekRequired is set.
     */
    override fun restart() {
        try {
            finished.set(false)
            (progressTask.owner as AtomicInteger).set(0)
            seekRequired.set(true)
            startPlayback(0L, false)
        } catch (e: Exception) {
            reportError(e.toPlayerError())
        }
    }

    open fun startInternal() {
        onPlayerStart()
    }

    open fun pauseInternal() {
        onPlayerPause()
    }

    fun onVolumeChanged(volume: Float) {
        // Only an exact zero counts as muted.
        val isMuted = volume == 0f
        // Succeeds only when the mute state flips, so two calls with 0f post OnMute once; the
        // measurer below still gets every volume.
        val volumeChanged = muted.compareAndSet(!isMuted, isMuted)
        if (volumeChanged && !finished.get()) {
            adformVideo?.run {
                val handler = controller
                val creativeId = handler.getPlayerView()?.id
                val eventMap = handler.eventDispatcher
                if (isMuted) {
                    eventMap.postEvent(EventType.OnMute, creativeId, listOf(creativeId))
                } else {
                    eventMap.postEvent(EventType.OnUnMute, creativeId, listOf(creativeId))
                }
            }
        }
        if (!finished.get()) {
            adformVideo?.run {
                controller.measurer?.onVolumeChanged(volume)
            }
        }
    }

    override fun enableSound(creativeId: Int?) {
        // The timer runs only while sound is on.
        playbackTimer.active.set(true)
        playbackTimer.start()
        try {
            applyVolume(1.0f)
        } catch (ignored: Throwable) {
        }
    }

    override fun disableSound(creativeId: Int?) {
        playbackTimer.active.set(false)
        playbackTimer.stop()
        try {
            applyVolume(0.0f)
        } catch (ignored: Throwable) {
        }
    }

    fun pause() {
        // Stops the timer but keeps its active flag, so resume() can start it again.
        playbackTimer.stop()
        if (!finished.get()) {
            adformVideo?.run {
                val handler = controller
                handler.measurer?.onPause()
                handler.eventDispatcher.postEvent(EventType.OnPause, null, null)
            }
        }
        // Stop progress updates
        progressTask.run {
            (state as AtomicBoolean).set(false)
            try {
                val task: Any = this
                if (task is CancelableRunnable) {
                    task.setCanceled(true)
                }
            } catch (ignored: Throwable) {
            }
            // With the running flag cleared, a queued run would return without rescheduling;
            // removing the callback also drops the pending post.
            MainThreadHandler.handler.removeCallbacks(this)
        }
    }

    fun resume() {
        if (playbackTimer.active.get()) {
            playbackTimer.start()
        }
        if (!finished.get()) {
            adformVideo?.run {
                val handler = controller
                handler.onPlaybackResumed()
                handler.measurer?.onResume()
                handler.eventDispatcher.postEvent(EventType.OnResume, null, null)
            }
        }
        // A finished video keeps progress polling stopped.
        if (finished.get()) return
        // Restart progress updates
        progressTask.run {
            (state as AtomicBoolean).set(false)
            try {
                val task: Any = this
                if (task is CancelableRunnable) {
                    task.setCanceled(true)
                }
            } catch (ignored: Throwable) {
            }
            // Removing any queued run before setting the flag and posting again keeps one polling
            // loop instead of two.
            MainThreadHandler.handler.removeCallbacks(this)
            (state as AtomicBoolean).set(true)
            MainThreadRunner.runOnMainThread(this)
        }
    }

    /**
     * A null lastPosition keeps the stored value. restart true seeks and starts the player; false
     * builds it, prepares videoUri and starts polling.
     */
    fun startPlayback(lastPosition: Long?, restart: Boolean) {
        try {
            lastPosition?.let {
                this.lastPosition = it
            }
            if (restart) {
                lastPosition?.run {
                    try {
                        seekTo(this)
                    } catch (ignored: Throwable) {
                    }
                }
                startInternal()
            } else {
                // Init
                initPlayer()
                // Prepare media stream
                videoUri?.let(this::prepare)
                scheduleProgress()
            }
        } catch (e: Exception) {
            val playerError = e.toPlayerError()
            // Skippable players end playback on error through reportError; the rest only forward
            // it through notifyError.
            if (skippable) {
                reportError(playerError)
            } else {
                notifyError(playerError)
            }
        }
    }

    /**
     * enableSound and disableSound call this with 1 and 0; the base only assigns the abstract
     * volume property.
     */
    open fun applyVolume(volume: Float) {
        this.volume = volume
    }

    /**
     * Implemented by each concrete player; an IOException from prepare is turned into a player
     * error by startPlayback.
     */
    abstract fun initPlayer()
    abstract val videoView: View
    abstract fun scheduleProgress()
    abstract fun onPlayerStart()
    abstract fun onPlayerPause()

    @Throws(IOException::class)
    abstract fun prepare(uri: Uri)
    abstract fun release()
    abstract val isReady: Boolean
    abstract var volume: Float
    abstract val currentPosition: Long
    abstract fun seekTo(position: Long)
    abstract val mediaDuration: Long
}
