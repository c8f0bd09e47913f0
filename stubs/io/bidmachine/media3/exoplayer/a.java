// Stand-in for BidMachine's internal media3 AudioBecomingNoisy receiver.
package io.bidmachine.media3.exoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class a extends BroadcastReceiver {
    public State c = new State();
    public Owner a = new Owner();

    public a(Object owner, io.bidmachine.media3.common.util.r_2 handler, p_2 listener) {
    }

    public static class State {
        public boolean c;
    }

    public static class Owner {
        public Player c = new Player();
    }

    public static class Player {
        public void o0(int reason, boolean playWhenReady) {
        }
    }

    /**
     * Ignores every broadcast, unlike media3's receiver, which reacts to the audio-becoming-noisy
     * action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
