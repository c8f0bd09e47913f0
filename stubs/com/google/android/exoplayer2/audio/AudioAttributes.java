// Stand-in for ExoPlayer 2's AudioAttributes: the content type.
package com.google.android.exoplayer2.audio;

public class AudioAttributes {
    public int contentType;
}
