/*
 * A continuation step that saves the resumed result and re-enters target.awaitResult, passing
 * itself, so the suspended call resumes from its stored label.
 */
package app.coroutine;

import app.suspend.ContinuationStep;

public final class SuspendContinuation extends ContinuationStep {
    public final CoroutineScopeBase target;
    public CoroutineScopeBase owner;
    public Object result;
    public int label;

    public SuspendContinuation(CoroutineScopeBase target, ContinuationStep completion) {
        super(completion);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit follows the Kotlin convention that marks a resumption rather than a
        // fresh call.
        label |= Integer.MIN_VALUE;
        return target.awaitResult(this);
    }
}
