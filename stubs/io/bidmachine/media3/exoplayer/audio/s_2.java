// Stand-in for media3's AudioTrack routing listener (BidMachine's copy).
package io.bidmachine.media3.exoplayer.audio;

import android.media.AudioRouting;

public final class s_2 implements AudioRouting.OnRoutingChangedListener {
    public final Object owner;

    public s_2(Object owner) { this.owner = owner; }

    @Override
    public void onRoutingChanged(AudioRouting router) {}
}
