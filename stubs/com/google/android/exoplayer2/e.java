// Stand-in for ExoPlayer 2's audio focus manager.
package com.google.android.exoplayer2;

public class e {
    public x c;
    public com.google.android.exoplayer2.audio.AudioAttributes d;

    public void a() {}

    public void c(int state) {}
}
