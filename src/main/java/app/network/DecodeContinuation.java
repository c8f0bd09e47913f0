/*
 * A continuation step that records the resumed result and re-enters the static conversion helper f
 * with two null arguments, passing itself as the continuation.
 */
package app.network;

import kotlin.coroutines.Continuation;
import app.suspend.ContinuationStep;

import java.nio.charset.CharsetDecoder;

public final class DecodeContinuation extends ContinuationStep {

    public CharsetDecoder decoder;
    public int state;
    public Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit follows the Kotlin convention that flags this call as a resumption.
        state |= Integer.MIN_VALUE;
        return io.bidmachine.util.conversion.a.f(null, null, this);
    }

    public DecodeContinuation(Continuation completion) {
        super(completion);
    }
}
