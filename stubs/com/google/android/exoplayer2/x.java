// Stand-in for ExoPlayer 2's player, as its audio focus manager sees it.
package com.google.android.exoplayer2;

public class x {
    public void executePlayerCommand(int command) {}
}
