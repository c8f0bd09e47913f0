package app.media.mp4;

import com.google.android.exoplayer2.extractor.mp4.Track;

/** The sample table of a track. */
public final class LifecycleTracker {
    public final Track track;

    public LifecycleTracker(Track track) {
        this.track = track;
    }
}
