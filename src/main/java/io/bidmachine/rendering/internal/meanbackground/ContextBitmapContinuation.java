/*
 * Keeps the paused state of BitmapSource.calculate between suspensions: the coroutine context, the
 * bitmap, a spilled value and the step label live in its fields.
 */
package io.bidmachine.rendering.internal.meanbackground;

import android.graphics.Bitmap;

import kotlin.coroutines.CoroutineContext;

public final class ContextBitmapContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CoroutineContext context;
    public Bitmap bitmap;
    public Object result;
    public int label;
    public Object spilledValue;
    public final BitmapSource this$0;

    public ContextBitmapContinuation(BitmapSource bitmapSource, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = bitmapSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed so the callee reads the stored result.
        this.label |= Integer.MIN_VALUE;
        // Resuming re-enters calculate with null for both arguments and this object as the
        // continuation.
        return this.this$0.calculate(null, null, this);
    }
}
