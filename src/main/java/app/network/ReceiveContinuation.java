package app.network;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.suspend.ContinuationStep;
import app.sync.lock.CrossProcessLock;

public final class ReceiveContinuation extends ContinuationStep {

    public final CrossProcessLock owner;

    /**
     * Holds the scope between suspensions.
     */
    public CoroutineScope channel;

    public int state;

    public Object result;

    public ReceiveContinuation(CrossProcessLock owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption. execute is re-entered with this object
        // carrying its saved state.
        state |= Integer.MIN_VALUE;
        return owner.execute(this);
    }
}
