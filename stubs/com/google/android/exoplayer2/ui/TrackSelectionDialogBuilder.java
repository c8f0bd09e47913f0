// Stand-in for ExoPlayer 2's TrackSelectionDialogBuilder: its dialog callback and the track-selection apply step
// (shrunk name a), which a merged dispatch class hands on.
package com.google.android.exoplayer2.ui;

import com.google.android.exoplayer2.Player;

import java.util.Map;

public final class TrackSelectionDialogBuilder {
    public interface DialogCallback {
        void onTracksSelected(boolean isDisabled, Map overrides);
    }

    public static void a(Player player, int trackType, boolean isDisabled, Map overrides) {}
}
