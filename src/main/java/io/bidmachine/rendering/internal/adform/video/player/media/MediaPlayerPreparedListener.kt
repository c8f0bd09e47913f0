/*
 * Once MediaPlayer is prepared, seeks to 1 ms and starts playback through the owning player.
 */
package io.bidmachine.rendering.internal.adform.video.player.media

import android.media.MediaPlayer

internal class MediaPlayerPreparedListener(
    private val videoPlayer: MediaPlayerVideoPlayer
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer) {
        mp.seekTo(1)
        videoPlayer.start()
    }
}
