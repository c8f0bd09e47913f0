// Stand-in for ExoPlayer 2's MediaSourceEventListener (its shrunk lambda bodies): called members only.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
    class EventDispatcher {
        public static void d(EventDispatcher target, MediaSourceEventListener listener, MediaSource.MediaPeriodId id, MediaLoadData data) {}
    }
}
