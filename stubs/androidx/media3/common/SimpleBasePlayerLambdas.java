// Stand-in for a media3 SimpleBasePlayer lambda body that shrinking lifts to a static (its State is protected, so
// only this package can read it): the timeline change told to a listener, as the library's own lambda does; and the
// end of a pending operation, whose set of pending operations is private: the protected invalidateState() that reads
// the state again and informs listeners once none is pending.
package androidx.media3.common;

public final class SimpleBasePlayerLambdas {
    public static void timelineChanged(Object state, int reason, Player.Listener listener) {
        listener.onTimelineChanged(((SimpleBasePlayer.State) state).timeline, reason);
    }

    public static void settlePendingOperation(SimpleBasePlayer player, Object future) {
        player.invalidateState();
    }
}
