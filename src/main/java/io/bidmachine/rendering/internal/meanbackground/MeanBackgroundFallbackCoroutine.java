/*
 * Suspendable two-argument block that asks a BackgroundRenderer for one side's value with no
 * sampling range, unlike MeanBackgroundCoroutine, which limits it to the first two steps. It holds
 * the renderer, the side, the bounds, the pixel array and the horizontal flag. invoke passes the
 * scope and continuation to create for a fresh instance with the same captures. It then runs that
 * instance's body, which returns whatever calculateSideColor returns.
 */
package io.bidmachine.rendering.internal.meanbackground;

import app.dispatch.BackgroundRenderer;

import android.graphics.Rect;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MeanBackgroundFallbackCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final Rect $bounds;
    public final boolean $isHorizontalBorder;
    public final Side $side;
    public final int[] $src;
    public final BackgroundRenderer this$1;

    public MeanBackgroundFallbackCoroutine(BackgroundRenderer backgroundRenderer, Side side, Rect rect, int[] src, boolean isHorizontalBorder, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.this$1 = backgroundRenderer;
        this.$side = side;
        this.$bounds = rect;
        this.$src = src;
        this.$isHorizontalBorder = isHorizontalBorder;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new MeanBackgroundFallbackCoroutine(this.this$1, this.$side, this.$bounds, this.$src, this.$isHorizontalBorder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MeanBackgroundFallbackCoroutine) create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the renderer is called.
        ResultKt.throwOnFailure($result);
        // Reads the captured fields into locals; the call receives the same values.
        Side side = $side;
        Rect rect = $bounds;
        int[] src = $src;
        boolean horizontal = $isHorizontalBorder;
        // Without a range the whole border is sampled.
        return this.this$1.calculateSideColor(side, rect, src, horizontal, null);
    }
}
