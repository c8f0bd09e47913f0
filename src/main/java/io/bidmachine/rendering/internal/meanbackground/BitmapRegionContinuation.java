/*
 * Keeps the paused state of BitmapMeanSource.calculateMean between suspensions: the bitmap, a
 * spilled value and the step label are held in fields here.
 */
package io.bidmachine.rendering.internal.meanbackground;

import android.graphics.Bitmap;

public final class BitmapRegionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Bitmap bitmap;
    public Object result;
    public int label;
    public Object spilledValue;
    public final BitmapMeanSource this$0;

    public BitmapRegionContinuation(BitmapMeanSource bitmapMeanSource, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = bitmapMeanSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed so the callee reads the stored result.
        this.label |= Integer.MIN_VALUE;
        // Resuming re-enters calculateMean, passing null for both arguments and this object as the
        // continuation.
        return this.this$0.calculateMean(null, null, this);
    }
}
