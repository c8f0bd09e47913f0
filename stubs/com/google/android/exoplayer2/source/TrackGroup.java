// Stand-in for ExoPlayer 2's TrackGroup.
package com.google.android.exoplayer2.source;

public class TrackGroup {}
