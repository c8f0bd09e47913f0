package io.bidmachine.rendering.internal.adform.video.player.media

import android.media.MediaPlayer

internal class MediaPlayerSeekCompleteListener(
    private val videoPlayer: MediaPlayerVideoPlayer
) : MediaPlayer.OnSeekCompleteListener {

    /**
     * The new position is reported at once, not on the next progress tick.
     */
    override fun onSeekComplete(mp: MediaPlayer) {
        videoPlayer.reportProgress(mp.currentPosition.toLong())
    }
}
