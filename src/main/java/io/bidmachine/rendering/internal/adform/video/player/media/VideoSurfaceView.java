/*
 * Hosts a TextureView that fills this frame and passes a Surface to the MediaPlayer in whichever
 * order the two are set. setMediaPlayer attaches the stored surface when one exists, and
 * attachSurface passes a surface to a player that is already set.
 */
package io.bidmachine.rendering.internal.adform.video.player.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * The video player's view: a TextureView whose surface, once available (SurfaceTextureHandler), is handed to the
 * current MediaPlayer.
 */
public class VideoSurfaceView extends FrameLayout {
    public final TextureView textureView;
    /**
     * Null until a surface is stored here; setMediaPlayer attaches it only when it is non-null.
     */
    public Surface surface;
    public MediaPlayer player;
    /**
     * Held as a plain Object; this class only stores it and returns it.
     */
    private Object listener;

    public VideoSurfaceView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new SurfaceTextureHandler(this));
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public Object getListener() {
        return listener;
    }

    public void setMediaPlayer(MediaPlayer player) {
        this.player = player;
        // This covers a surface that became available before the player was set.
        if (surface != null) attachSurface(surface);
    }

    public void attachSurface(Surface surface) {
        // With no player yet, nothing is attached now; a later setMediaPlayer attaches the stored
        // surface instead.
        if (player != null) player.setSurface(surface);
    }
}
