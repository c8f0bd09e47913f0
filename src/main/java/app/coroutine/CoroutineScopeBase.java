package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A select in its context: awaitResult gives the selected result, or suspends until select
 * is called and then resumes the waiter with it.
 */
public class CoroutineScopeBase {
    public final CoroutineContext context;
    private Object result = SelectState.NO_RESULT;
    private Continuation<Object> waiter;

    public CoroutineScopeBase(CoroutineContext context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public synchronized Object awaitResult(Continuation<?> continuation) {
        if (result != SelectState.NO_RESULT) {
            return result;
        }
        waiter = (Continuation<Object>) continuation;
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    public void select(Object value) {
        Continuation<Object> resumed;
        synchronized (this) {
            result = value;
            resumed = waiter;
            waiter = null;
        }
        if (resumed != null) {
            resumed.resumeWith(value);
        }
    }
}
