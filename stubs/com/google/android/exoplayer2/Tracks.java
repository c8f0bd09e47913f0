// Stand-in for ExoPlayer 2's Tracks.
package com.google.android.exoplayer2;

public class Tracks {}
