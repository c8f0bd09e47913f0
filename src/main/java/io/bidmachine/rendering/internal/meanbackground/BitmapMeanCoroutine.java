/*
 * Suspendable one-argument block that yields an int for a bitmap region. It holds the owning
 * BitmapMeanSource, the bitmap and the bounds, and its body asks the source's colorCalculator for
 * the value over those bounds. invoke calls create to get a fresh instance bound to the passed
 * continuation, then runs that instance's body directly. The body has no suspension point, so the
 * Integer comes straight back.
 */
package io.bidmachine.rendering.internal.meanbackground;

import android.graphics.Bitmap;
import android.graphics.Rect;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BitmapMeanCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function1<Object, Object> {
    public final BitmapMeanSource this$0;
    public final Bitmap $bitmap;
    public final Rect $bounds;

    public BitmapMeanCoroutine(BitmapMeanSource bitmapMeanSource, Bitmap bitmap, Rect rect, kotlin.coroutines.Continuation completion) {
        super(1, completion);
        this.this$0 = bitmapMeanSource;
        this.$bitmap = bitmap;
        this.$bounds = rect;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation completion) {
        return new BitmapMeanCoroutine(this.this$0, this.$bitmap, this.$bounds, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        return ((BitmapMeanCoroutine) create((kotlin.coroutines.Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any calculation.
        ResultKt.throwOnFailure($result);
        int i = this.this$0.colorCalculator.calculate(this.$bitmap, this.$bounds);
        return new Integer(i);
    }
}
