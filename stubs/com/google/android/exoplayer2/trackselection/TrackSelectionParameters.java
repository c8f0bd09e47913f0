// Stand-in for ExoPlayer 2's TrackSelectionParameters.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionParameters {}
