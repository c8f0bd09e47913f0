package app.coroutine;

import app.auction.AuctionData;
import app.crashlytics.session.NamedSymbol;
import app.function.TriFunction;
import app.jobs.Clause;
import app.jobs.Disposable;
import app.suspend.SuspendBlock;

public final class ResumeDisposer {

    public final CoroutineScopeBase owner;

    public final Clause dispose;

    public final TriFunction onCancel;

    public final TriFunction onComplete;

    public final Object state;

    public final SuspendBlock handle;

    public int index;

    public Object pending;

    public ResumeDisposer(CoroutineScopeBase owner, Clause dispose, TriFunction onCancel, TriFunction onComplete, NamedSymbol state, SuspendBlock handle) {
        this.owner = owner;
        this.dispose = dispose;
        this.onCancel = onCancel;
        this.onComplete = onComplete;
        this.state = state;
        this.handle = handle;
        // -1 means no index has been set. releasePending passes index as it is, so cancelAt can
        // receive -1.
        this.index = -1;
    }

    /**
     * AuctionData is cancelled at index in the owner's context, and a Disposable is disposed. Null
     * and other values are ignored. pending is not cleared, so a second call repeats the release.
     */
    public final void releasePending() {
        Object pending = this.pending;
        if (pending instanceof AuctionData) {
            ((AuctionData) pending).cancelAt(index, owner.context);
        } else {
            if (pending instanceof Disposable) {
                ((Disposable) pending).dispose();
            }
        }
    }
}
