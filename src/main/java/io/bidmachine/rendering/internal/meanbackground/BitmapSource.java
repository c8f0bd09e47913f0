/*
 * Draws a view into a new ARGB_8888 bitmap and asks BitmapMeanSource for the colour of the whole
 * bitmap in the given context. The bitmap is kept in the frame across a suspension. It is recycled
 * once the call ends, on success and on every thrown failure, whether the call finished at once or
 * was resumed.
 */
package io.bidmachine.rendering.internal.meanbackground;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.BuildersKt;

/**
 * The mean border colour of a view: the view is drawn into a bitmap on the caller's thread, and
 * the bitmap's colour is computed in the given context; the bitmap is recycled after.
 */
public final class BitmapSource implements MeanBackgroundProvider {
    private final BitmapMeanSource meanSource;

    public BitmapSource(BitmapMeanSource meanSource) {
        this.meanSource = meanSource;
    }

    @Override
    public final Object calculate(CoroutineContext coroutineContext, View view, Continuation continuation) {
        ContextBitmapContinuation state;
        // A sign bit set on the label marks this frame being resumed; clearing it leaves the step
        // to continue from.
        if (continuation instanceof ContextBitmapContinuation && (((ContextBitmapContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (ContextBitmapContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new ContextBitmapContinuation(this, continuation);
        }
        Object result = state.result;
        Bitmap bitmap;
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Math.max keeps a view with no size from failing createBitmap: a view measured
                // 0x0 gives a 1x1 bitmap.
                bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                // The view is drawn here, before withContext, so it runs on the thread that called
                // calculate.
                view.draw(new Canvas(bitmap));
                // A separate local for the lambda, because bitmap is assigned in both cases and so
                // cannot be captured.
                Bitmap snapshot = bitmap;
                state.context = coroutineContext;
                // Kept in the frame so the resumed step can recycle the same bitmap.
                state.bitmap = bitmap;
                state.label = 1;
                try {
                    // Null bounds makes the mean source read the whole bitmap.
                    result = BuildersKt.withContext(coroutineContext, (scope, inner) -> meanSource.calculateMean(snapshot, null, inner), state);
                } catch (Throwable t) {
                    // A failure thrown before any suspension still releases the bitmap.
                    bitmap.recycle();
                    throw t;
                }
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                break;
            case 1:
                // The local was lost when the call suspended, so it is read back from the frame.
                bitmap = state.bitmap;
                try {
                    ResultKt.throwOnFailure(result);
                } catch (Throwable t) {
                    // A failed resumption recycles the bitmap before rethrowing.
                    bitmap.recycle();
                    throw t;
                }
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // By here the colour has been computed from the pixels, so the bitmap is no longer needed.
        bitmap.recycle();
        return result;
    }
}
