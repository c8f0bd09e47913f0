/*
 * Holds the pieces of one registered clause (owner scope, clause, two Function3 callbacks, a state
 * and a suspend block) plus a mutable index and pending object. releasePending undoes whatever
 * pending holds: an AuctionData is cancelled at index within the owner's context, and a
 * DisposableHandle is disposed. Any other value, null included, is left untouched.
 */
package app.coroutine;

import app.auction.AuctionData;
import app.crashlytics.session.NamedSymbol;
import app.jobs.Clause;
import app.suspend.SuspendBlock;

import kotlinx.coroutines.DisposableHandle;
import kotlin.jvm.functions.Function3;

public final class ResumeDisposer {

    public final CoroutineScopeBase owner;

    public final Clause dispose;

    public final Function3 onCancel;

    public final Function3 onComplete;

    public final Object state;

    public final SuspendBlock handle;

    public int index;

    public Object pending;

    public ResumeDisposer(CoroutineScopeBase owner, Clause dispose, Function3 onCancel, Function3 onComplete, NamedSymbol state, SuspendBlock handle) {
        this.owner = owner;
        this.dispose = dispose;
        this.onCancel = onCancel;
        this.onComplete = onComplete;
        this.state = state;
        this.handle = handle;
        // Starts at -1. releasePending passes the current value to cancelAt unchanged.
        this.index = -1;
    }

    public final void releasePending() {
        Object pending = this.pending;
        if (pending instanceof AuctionData) {
            ((AuctionData) pending).cancelAt(index, owner.context);
        } else {
            if (pending instanceof DisposableHandle) {
                ((DisposableHandle) pending).dispose();
            }
        }
    }
}
