// Stand-in for ExoPlayer 2's audio focus listener holder.
package com.google.android.exoplayer2;

public class d {
    public Object e;
}
