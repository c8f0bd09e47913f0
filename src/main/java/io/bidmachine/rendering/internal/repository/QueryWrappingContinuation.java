/*
 * Resume state for BitmapSourceLoader.query: invokeSuspend saves the delivered value, flags the
 * label and calls query again with this object. It returns the suspension marker unchanged, or
 * else the outcome boxed.
 */
package io.bidmachine.rendering.internal.repository;

public final class QueryWrappingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final BitmapSourceLoader this$0;

    public QueryWrappingContinuation(BitmapSourceLoader bitmapSourceLoader, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = bitmapSourceLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = this.this$0.query(null, null, this);
        // A suspended call must not be boxed; the marker goes up so the caller suspends too.
        if (value == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        // Wraps the outcome into a Result.
        return Results.boxResult(value);
    }
}
