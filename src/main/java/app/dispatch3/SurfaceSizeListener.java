/*
 * Holds a fixed width and height and delivers them to whatever listener-like object it is invoked
 * with. It implements ob3, h_2 and ExoPlayer's ListenerSet.Event, and its one invoke(Object)
 * method serves as the callback for all three; kind decides how the argument is treated.
 */
package app.dispatch3;

import yads.hf4;
import yads.ob3;
import yads.z32;

public final class SurfaceSizeListener implements ob3, io.bidmachine.media3.common.util.h_2, com.google.android.exoplayer2.util.ListenerSet.Event {
    public final int kind;

    public final int width;

    public final int height;

    public SurfaceSizeListener(int width, int height, int kind) {
        this.kind = kind;
        this.width = width;
        this.height = height;
    }

    @Override public void invoke(Object p1) {
        switch (kind) {
            case 0: {
                int height = this.height;
                hf4 value = (hf4) p1;
                z32.a(width, height, value);
                return;
            }
            case 1: {
                // Kind 1 expects an ExoPlayer Player.Listener and reports the stored size through
                // onSurfaceSizeChanged.
                int height = this.height;
                ((com.google.android.exoplayer2.Player.Listener) p1).onSurfaceSizeChanged(width, height);
                return;
            }
            default: {
                // Any other kind casts the argument to l0_2 and passes the same width and height
                // to its onSurfaceSizeChanged.
                int height = this.height;
                ((io.bidmachine.media3.common.l0_2) p1).onSurfaceSizeChanged(width, height);
                return;
            }
        }
    }
}
