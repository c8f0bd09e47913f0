/*
 * Resume state for BitmapSourceLoader.save: invokeSuspend saves the delivered value, flags the
 * label and re-enters save with three null arguments and this object. It returns the suspension
 * marker unchanged, or else the outcome boxed.
 */
package io.bidmachine.rendering.internal.repository;

public final class SaveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final BitmapSourceLoader this$0;

    public SaveContinuation(BitmapSourceLoader bitmapSourceLoader, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = bitmapSourceLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = this.this$0.save(null, null, null, this);
        // A suspended call must not be boxed; the marker goes up so the caller suspends too.
        if (value == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        // Wraps the outcome into a Result.
        return Results.boxResult(value);
    }
}
