package app.network;

import app.jobs.JobScope;
import app.resume.Completion;
import app.suspend.ContinuationStep;
import app.sync.lock.CrossProcessLock;

public final class ReceiveContinuation extends ContinuationStep {

    public final CrossProcessLock owner;

    /**
     * Holds the scope between suspensions.
     */
    public JobScope channel;

    public int state;

    public Object result;

    public ReceiveContinuation(CrossProcessLock owner, Completion completion) {
        this.owner = owner;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption. buildAsync is re-entered with this object
        // carrying its saved state.
        state |= Integer.MIN_VALUE;
        return owner.buildAsync(this);
    }
}
