/*
 * Binds the TextureView's surface texture to the video view. An available texture is wrapped in a
 * Surface, which is then attached and stored. A destroyed texture reports "Surface Destroyed" only
 * while the player is playing. Size changes and frame updates are ignored.
 */
package io.bidmachine.rendering.internal.adform.video.player.media

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import io.bidmachine.media3.extractor.mp4.j_2
import io.bidmachine.util.PlayerError

class SurfaceTextureHandler(private val view: VideoSurfaceView) :
    TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        val newSurface = Surface(surfaceTexture)
        view.attachSurface(newSurface)
        view.surface = newSurface
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        /* no-op */
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        val listener = view.getListener()
        if (listener != null) {
            // Assumes the view's listener is a j_2 whose d_3 is a MediaPlayerVideoPlayer; any
            // other type makes these casts throw.
            val videoPlayer = (listener as j_2).d_3 as MediaPlayerVideoPlayer
            // isReady reads MediaPlayer.isPlaying, which can throw in some player states; a throw
            // counts as not playing.
            val isPlaying = try {
                videoPlayer.isReady
            } catch (e: Exception) {
                false
            }

            if (isPlaying) {
                videoPlayer.reportError(PlayerError("Surface Destroyed"))
            }
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
        /* no-op */
    }
}
