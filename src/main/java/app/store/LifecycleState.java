/*
 * One storage lifecycle snapshot with only final fields, so any change means building a new
 * instance and swapping it into LifecycleTracker.state.
 */
package app.store;

import support.TaskToken;

/** Immutable storage lifecycle snapshot, swapped whole through LifecycleTracker.state. */
public final class LifecycleState {
    public final long epoch;
    public final boolean background;
    public final TaskToken publication;
    public final boolean closed;

    public LifecycleState(long epoch, boolean background, TaskToken publication, boolean closed) {
        this.epoch = epoch;
        this.background = background;
        this.publication = publication;
        this.closed = closed;
    }
}
