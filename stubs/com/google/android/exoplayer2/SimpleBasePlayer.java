// Stand-in for ExoPlayer 2's SimpleBasePlayer: its state and the listener call of one state change (shrunk name H),
// which a merged dispatch class hands on.
package com.google.android.exoplayer2;

public abstract class SimpleBasePlayer implements Player {
    public static final class State {}

    public static void H(State state, int reason, Player.Listener listener) {}
}
