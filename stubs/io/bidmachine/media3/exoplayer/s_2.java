// Stand-in for BidMachine's internal media3 audio session holder.
package io.bidmachine.media3.exoplayer;

public class s_2 {
    public Codec H = new Codec();
    public Object g;
    public io.bidmachine.media3.common.Timeline timeline = new io.bidmachine.media3.common.Timeline();
    public int windowIndex;
    public long positionMs;
    public long durationMs = -9223372036854775807L;
    public boolean playingAd;
    public int I;
    public boolean J;
    public long z = 3000;
    public State Q = new State();

    public io.bidmachine.media3.common.Timeline R() {
        return timeline;
    }

    public boolean Z() {
        return playingAd;
    }

    public int O() {
        return windowIndex;
    }

    public long P() {
        return positionMs;
    }

    public long U() {
        return durationMs;
    }

    /** The player's thread check. */
    public void r0() {
    }

    public static class State {
        public Commands a_4 = new Commands();
    }

    public static class Commands {
        public android.util.SparseBooleanArray a_4 = new android.util.SparseBooleanArray();
    }

    public static class Codec {
        public int h;
        public Object e;
    }
}
