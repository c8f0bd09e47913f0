package app.jobs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** A continuation resumed in a given mode; it hands the result on to the one it wraps. */
public final class ResumableContinuation implements Continuation<Object> {
    public final int mode;
    public final Continuation<Object> delegate;

    @SuppressWarnings("unchecked")
    public ResumableContinuation(int mode, Continuation<?> delegate) {
        this.mode = mode;
        this.delegate = (Continuation<Object>) delegate;
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        delegate.resumeWith(result);
    }
}
