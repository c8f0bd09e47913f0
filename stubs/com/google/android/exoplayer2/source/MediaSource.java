// Stand-in for ExoPlayer 2's MediaSource: called members only.
package com.google.android.exoplayer2.source;

public interface MediaSource {
    class MediaPeriodId {}
}
