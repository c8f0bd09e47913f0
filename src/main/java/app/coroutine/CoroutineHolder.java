package app.coroutine;

import app.jobs.ResumableContinuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Scope-bound holder that carries a continuation derived from the given scope.
 */
public final class CoroutineHolder extends CoroutineScopeBase {

    /**
     * Continuation handle used to bridge coroutine suspension/resumption.
     */
    public final ResumableContinuation continuation;

    /**
     * Creates a holder for the given scope.
     *
     * The scope context is passed to the base class and the scope is intercepted for the continuation.
     *
     * @param scope the scope providing the context
     */
    public CoroutineHolder(Continuation<?> scope) {
        // The base class receives only the scope's context. The scope itself is kept only through
        // the intercepted continuation.
        super(scope.getContext());
        this.continuation = new ResumableContinuation(1, IntrinsicsKt.intercepted(scope));
    }
}
