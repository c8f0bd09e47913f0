// Stand-in for ExoPlayer 2's Player.
package com.google.android.exoplayer2;

public interface Player {
    final class Commands {}

    interface Listener {
        default void onSurfaceSizeChanged(int width, int height) {}
    }
}
