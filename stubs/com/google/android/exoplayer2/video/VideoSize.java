// Stand-in for ExoPlayer 2's VideoSize.
package com.google.android.exoplayer2.video;

public class VideoSize {}
