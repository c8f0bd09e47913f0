/*
 * Holds the current LifecycleState, starting at epoch 0, foreground, no publication and open, and
 * changes it by retrying compareAndSet on whole copies.
 */
package app.store;

import support.TaskToken;

import java.util.concurrent.atomic.AtomicReference;

public final class LifecycleTracker {
    public final AtomicReference<LifecycleState> state = new AtomicReference<>(new LifecycleState(0L, false, null, false));

    /** Releases the publication slot if token still holds it. */
    public final void finishPublication(TaskToken token) {
        while (true) {
            LifecycleState current = state.get();
            // Compared by reference, so a stale token can't clear a newer publication.
            if (current.publication != token) {
                return;
            }
            if (state.compareAndSet(current, new LifecycleState(current.epoch, current.background, null, current.closed))) {
                return;
            }
        }
    }
}
