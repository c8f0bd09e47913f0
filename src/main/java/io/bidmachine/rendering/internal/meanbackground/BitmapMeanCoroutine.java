package io.bidmachine.rendering.internal.meanbackground;

import android.graphics.Bitmap;
import android.graphics.Rect;

import io.bidmachine.CoroutineResults;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A one-argument suspend block that runs the color calculator on a bitmap region.
 */
public final class BitmapMeanCoroutine extends wd.i_2 implements Function1 {
    public final BitmapMeanSource this$0;
    public final Bitmap $bitmap;
    public final Rect $bounds;

    public BitmapMeanCoroutine(BitmapMeanSource bitmapMeanSource, Bitmap bitmap, Rect rect, ud.c_2 completion) {
        super(1, completion);
        this.this$0 = bitmapMeanSource;
        this.$bitmap = bitmap;
        this.$bounds = rect;
    }

    @Override
    public final ud.c_2 create(ud.c_2 completion) {
        return new BitmapMeanCoroutine(this.this$0, this.$bitmap, this.$bounds, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        return ((BitmapMeanCoroutine) create((ud.c_2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        vd.a coroutineSuspended = vd.a.COROUTINE_SUSPENDED;
        CoroutineResults.throwOnFailure($result);
        // Nothing in this block suspends, so it always returns a value and never the suspension
        // marker.
        int i = this.this$0.colorCalculator.calculate(this.$bitmap, this.$bounds);
        // The result is boxed because the block returns Object.
        return new Integer(i);
    }
}
