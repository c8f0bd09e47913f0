/*
 * Keeps the paused state of BackgroundSource.compute: the coroutine context, a BackgroundSource
 * reference and the step label survive suspensions here.
 */
package io.bidmachine.rendering.internal.meanbackground;

import kotlin.coroutines.CoroutineContext;

public final class ProviderContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CoroutineContext context;
    public Object result;
    public int label;
    public BackgroundSource source;
    public final BackgroundSource this$0;

    public ProviderContinuation(BackgroundSource source, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed so the callee reads the stored result.
        this.label |= Integer.MIN_VALUE;
        // Resuming re-enters compute with a null argument and this object as the continuation.
        return this.this$0.compute(null, this);
    }
}
