/*
 * A continuation step for the lock's runSuspend. It saves the resumed result, sets the sign bit of
 * state and re-enters runSuspend with a null first argument and itself.
 */
package app.network;

import app.suspend.ContinuationStep;
import app.sync.lock.CrossProcessLock;

public final class ProcessContinuation extends ContinuationStep {

    public final CrossProcessLock owner;

    public int state;

    public Object result;

    public ProcessContinuation(CrossProcessLock owner, ContinuationStep completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is the Kotlin convention that marks a resumption rather than a new call.
        state |= Integer.MIN_VALUE;
        return owner.runSuspend(null, this);
    }
}
