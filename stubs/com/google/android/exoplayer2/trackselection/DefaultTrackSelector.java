// Stand-in for ExoPlayer 2's DefaultTrackSelector: no tracks are offered.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Collections;
import java.util.List;

/**
 * b and e always return empty lists, whereas ExoPlayer's list each track of the group.
 */
public class DefaultTrackSelector {
    public static class Parameters {}

    public static final class TrackInfo {
        public interface Factory<T> {
            List<T> create(int rendererIndex, TrackGroup group, int[] formatSupport);
        }
    }

    public static List b(Parameters parameters, int[] preferred, int rendererIndex, TrackGroup group, int[] support) {
        return Collections.emptyList();
    }

    public static List e(Parameters parameters, String language, int rendererIndex, TrackGroup group, int[] support) {
        return Collections.emptyList();
    }
}
