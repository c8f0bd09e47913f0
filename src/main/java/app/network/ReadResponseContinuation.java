/*
 * A continuation step that stores the resumed result, sets the sign bit of state as the resumption
 * flag, and re-enters the static helper e with itself.
 */
package app.network;

import kotlin.coroutines.Continuation;
import app.suspend.ContinuationStep;

public final class ReadResponseContinuation extends ContinuationStep {
    public int state;
    public Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return io.bidmachine.util.conversion.a.e(null, this);
    }

    public ReadResponseContinuation(Continuation completion) {
        super(completion);
    }
}
