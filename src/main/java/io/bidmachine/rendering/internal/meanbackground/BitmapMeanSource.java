/*
 * Computes the colour of a bitmap region on the dispatcher given at construction. Step 0 picks the
 * region and switches to the dispatcher. Step 1 takes the value the frame resumed with, and both
 * paths end by clearing the bitmap from the frame.
 */
package io.bidmachine.rendering.internal.meanbackground;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.dispatch.BackgroundRenderer;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.BuildersKt;

/**
 * The mean border colour of a bitmap, computed by the colour calculator on the given dispatcher.
 */
public final class BitmapMeanSource {
    public final BackgroundRenderer colorCalculator;
    private final CoroutineContext dispatcher;

    public BitmapMeanSource(BackgroundRenderer colorCalculator, CoroutineContext dispatcher) {
        this.colorCalculator = colorCalculator;
        this.dispatcher = dispatcher;
    }

    /**
     * Suspends: the colour of the region (the whole bitmap when bounds is null). The bitmap is
     * kept in the continuation while the calculation runs.
     */
    public final Object calculateMean(Bitmap bitmap, Rect bounds, Continuation continuation) {
        BitmapRegionContinuation state;
        // A sign bit set on the label marks this frame being resumed; clearing it leaves the step
        // to continue from.
        if (continuation instanceof BitmapRegionContinuation && (((BitmapRegionContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (BitmapRegionContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new BitmapRegionContinuation(this, continuation);
        }
        Object result = state.result;
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Null bounds gives the full bitmap; a 320x50 bitmap, for example, yields Rect(0,
                // 0, 320, 50).
                Rect rect = bounds != null ? bounds : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                BitmapMeanCoroutine block = new BitmapMeanCoroutine(this, bitmap, rect, null);
                state.bitmap = bitmap;
                state.label = 1;
                // withContext runs the block on the dispatcher. It returns COROUTINE_SUSPENDED
                // when the block cannot finish at once, and the frame is later resumed at label 1
                // with the colour or the failure.
                result = BuildersKt.withContext(dispatcher, (scope, inner) -> block.invoke(inner), state);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                break;
            case 1:
                // Rethrows a failure the frame was resumed with, so the bitmap reference is
                // cleared only on success.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // This is reached on both the immediate and the resumed path, once the colour is in hand.
        state.bitmap = null;
        return result;
    }
}
