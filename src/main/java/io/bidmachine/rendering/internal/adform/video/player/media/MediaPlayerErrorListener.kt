/*
 * Builds a PlayerError from MediaPlayer's what and extra codes and hands it to the player:
 * reported when the player is skippable, notified otherwise.
 */
package io.bidmachine.rendering.internal.adform.video.player.media

import android.media.MediaPlayer
import io.bidmachine.util.PlayerError

internal class MediaPlayerErrorListener(
    private val videoPlayer: MediaPlayerVideoPlayer
) : MediaPlayer.OnErrorListener {

    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        val error = PlayerError(
            "MediaPlayer - onError (what - $what, extra - $extra)"
        )
        if (videoPlayer.skippable) {
            videoPlayer.reportError(error)
        } else {
            videoPlayer.notifyError(error)
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true
    }
}
