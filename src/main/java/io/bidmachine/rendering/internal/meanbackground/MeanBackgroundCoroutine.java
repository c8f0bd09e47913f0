/*
 * Suspendable two-argument block that gets one side's value over a slice of its border from a
 * BackgroundRenderer. It holds the renderer, the side, the bounds, the pixel array, the horizontal
 * flag and a list of steps. invoke hands the scope and continuation to create, which builds a
 * fresh instance with the same captures. It then runs that instance's body, which returns whatever
 * calculateSideColor returns.
 */
package io.bidmachine.rendering.internal.meanbackground;

import app.dispatch.BackgroundRenderer;

import android.graphics.Rect;

import kotlin.ResultKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

public final class MeanBackgroundCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Rect $bounds;
    public final boolean $isHorizontalBorder;
    public final Side $side;
    public final int[] $src;
    /**
     * Must hold at least two entries; only indexes 0 and 1 are read.
     */
    public final ArrayList<Integer> $steps;
    public final BackgroundRenderer this$1;

    public MeanBackgroundCoroutine(BackgroundRenderer backgroundRenderer, Side side, Rect rect, int[] src, boolean isHorizontalBorder, ArrayList<Integer> steps, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.this$1 = backgroundRenderer;
        this.$side = side;
        this.$bounds = rect;
        this.$src = src;
        this.$isHorizontalBorder = isHorizontalBorder;
        this.$steps = steps;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new MeanBackgroundCoroutine(this.this$1, this.$side, this.$bounds, this.$src, this.$isHorizontalBorder, this.$steps, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MeanBackgroundCoroutine) create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // The first two steps give the range of the border to sample.
        IntRange step = new IntRange(this.$steps.get(0).intValue(), this.$steps.get(1).intValue());
        return this.this$1.calculateSideColor($side, $bounds, $src, $isHorizontalBorder, step);
    }
}
