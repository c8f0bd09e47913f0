package io.bidmachine.rendering.internal.adform.video.player.media

import android.media.MediaPlayer

internal class MediaPlayerCompletionListener(
    private val videoPlayer: MediaPlayerVideoPlayer
) : MediaPlayer.OnCompletionListener {

    /**
     * The media reached its end: playback completes (once, the player guards it).
     */
    override fun onCompletion(mp: MediaPlayer) {
        videoPlayer.complete()
    }
}
