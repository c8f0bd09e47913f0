package io.bidmachine.rendering.internal.adform.video.player.media

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import com.safedk.android.internal.partials.BidMachineVideoBridge
import io.bidmachine.media3.extractor.mp4.j_2
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.internal.adform.video.player.BaseVideoPlayer
import io.bidmachine.rendering.utils.taskmanager.MainThreadHandler
import io.bidmachine.util.CancelableRunnable
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Android default implementation of [BaseVideoPlayer]
 *
 * This implementation is based on the regular [MediaPlayer] API
 */
internal class MediaPlayerVideoPlayer(context: Context) : BaseVideoPlayer(context) {

    companion object {
        /**
         * This scope is shared by every instance, so a release can finish after its player is
         * gone. SupervisorJob stops one failed release from cancelling the others.
         */
        private val scope =
            CoroutineScope(
                SupervisorJob() +
                        CoroutineName("MediaPlayerReleaseProcess") +
                        CoroutineDispatchers().io()
            )

        /**
         * Listeners are cleared first so a player that is being released cannot call back into its
         * owner. runCatching absorbs a setVolume failure when the player is in a bad state.
         */
        private fun releaseMediaPlayer(mediaPlayer: MediaPlayer) {

            mediaPlayer.apply {
                setOnPreparedListener(null)
                setOnErrorListener(null)
                setOnSeekCompleteListener(null)
                setOnCompletionListener(null)
                setOnVideoSizeChangedListener(null)
                runCatching { setVolume(0f, 0f) }
            }
            // The release itself runs in the background scope
            scope.launch { runCatching { mediaPlayer.release() } }
        }
    }

    private val appContext = context.applicationContext
    private var mediaPlayer = createMediaPlayer()
    private val surfaceView = VideoSurfaceView(context).apply {
        setListener(j_2(this@MediaPlayerVideoPlayer, 6))
        setMediaPlayer(mediaPlayer)
    }
    /**
     * The volume is kept here rather than read from MediaPlayer, so prepare can carry it over to
     * each new instance. 1f is full volume. A new value is stored before it is applied, so the
     * next prepare reuses it.
     */
    override var volume = 1f
        set(volume) {
            field = volume
            applyVolume(volume)
            onVolumeChanged(volume)
        }

    override val currentPosition: Long get() = mediaPlayer.currentPosition.toLong()

    override fun applyVolume(volume: Float) {
        mediaPlayer.setVolume(volume, volume)
    }

    override fun seekTo(position: Long) {
        // The Long is narrowed to Int milliseconds. Positions past Int.MAX_VALUE, about 24.8 days,
        // wrap around.
        mediaPlayer.seekTo(position.toInt())
    }

    override val mediaDuration: Long get() = mediaPlayer.duration.toLong()

    fun stopInternal() {
        onPlayerStart()
        resume()
    }

    /**
     * The new player gets its volume, data source and surface before it is stored in mediaPlayer.
     * If setDataSource throws, the field is not reassigned.
     */
    @Throws(IOException::class)
    override fun prepare(videoUri: Uri) {
        // Create a new instance of MediaPlayer
        val newMediaPlayer = createMediaPlayer()
        // Set volume from the last MediaPlayer instance
        newMediaPlayer.setVolume(volume, volume)
        // Set data source for the new MediaPlayer
        try {
            BidMachineVideoBridge.MediaPlayerSetDataSource(newMediaPlayer, appContext, videoUri)
        } catch (e: Exception) {
            releaseMediaPlayer(newMediaPlayer)
            throw e
        }
        // Release previous MediaPlayer instance if it exists
        releaseMediaPlayer(mediaPlayer)
        // Attach the new MediaPlayer to the VideoSurfaceView
        surfaceView.setMediaPlayer(newMediaPlayer)
        // Save the last MediaPlayer instance
        this.mediaPlayer = newMediaPlayer
    }

    override val isReady: Boolean get() = mediaPlayer.isPlaying

    override fun onPlayerPause() {
        BidMachineVideoBridge.MediaPlayerPause(mediaPlayer)
    }

    override fun onPlayerStart() {
        BidMachineVideoBridge.MediaPlayerStart(mediaPlayer)
    }

    override fun scheduleProgress() {
        // Preparation is asynchronous, and MediaPlayerPreparedListener starts playback once it
        // completes.
        mediaPlayer.prepareAsync()
    }

    /**
     * Timers and the progress task are stopped first so no tick reaches the player. The surface is
     * then detached and released, and the player is released last.
     */
    override fun release() {
        adformVideo = null
        playbackTimer.isRunning.set(false)
        playbackTimer.cancel()
        (progressTask.state as AtomicBoolean).set(false)
        // Cancel the progress task and remove it from the main thread queue
        runCatching {
            (progressTask as Any as? CancelableRunnable)?.cancel(true)
        }
        // This drops any post of the progress task that is still waiting in the main-thread queue.
        MainThreadHandler.handler.removeCallbacks(progressTask)
        surfaceView.attachSurface(null)
        surfaceView.surface?.release()
        surfaceView.surface = null
        surfaceView.player = null
        surfaceView.textureView.setSurfaceTextureListener(null)
        releaseMediaPlayer(mediaPlayer)
    }

    override fun pauseInternal() {
        onPlayerPause()
        pause()
    }

    override fun initPlayer() {
        BidMachineVideoBridge.MediaPlayerStop(mediaPlayer)
    }

    override val videoView: View get() = surfaceView

    /**
     * Each instance is created with looping off, media audio attributes and listeners bound to
     * this wrapper. No video-size listener is set here.
     */
    private fun createMediaPlayer(): MediaPlayer {
        return MediaPlayer().apply {
            isLooping = false
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
            setOnPreparedListener(MediaPlayerPreparedListener(this@MediaPlayerVideoPlayer))
            setOnErrorListener(MediaPlayerErrorListener(this@MediaPlayerVideoPlayer))
            setOnSeekCompleteListener(MediaPlayerSeekCompleteListener(this@MediaPlayerVideoPlayer))
            setOnCompletionListener(MediaPlayerCompletionListener(this@MediaPlayerVideoPlayer))
        }
    }
}
