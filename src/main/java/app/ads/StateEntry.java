/*
 * Pairs an ActivityFocusSupplier with its callback, and keeps the last value sent in lastValue.
 */
package app.ads;

public final class StateEntry {
    public final androidx.core.location.a callback;
    public final ActivityFocusSupplier target;
    public Boolean lastValue;

    public StateEntry(ActivityFocusSupplier wrapper, androidx.core.location.a callback) {
        target = wrapper;
        this.callback = callback;
    }
}
