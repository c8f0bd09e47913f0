/*
 * Suspends while the provider computes the colour of the one view given at construction, in the
 * caller's context, and returns that value. Step 0 starts the provider call; step 1 takes the
 * value the frame was resumed with.
 */
package io.bidmachine.rendering.internal.meanbackground;

import android.view.View;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * The mean background colour of one view, from its provider in the given context.
 */
public final class BackgroundSource {
    private final View view;
    private final MeanBackgroundProvider provider;

    public BackgroundSource(View view, MeanBackgroundProvider provider) {
        this.view = view;
        this.provider = provider;
    }

    public final Object compute(CoroutineContext coroutineContext, Continuation continuation) {
        ProviderContinuation state;
        // A ProviderContinuation whose label has the sign bit set is this call being resumed.
        // Clearing the bit leaves the step to continue from; any other continuation starts a new
        // frame.
        if (continuation instanceof ProviderContinuation && (((ProviderContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (ProviderContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new ProviderContinuation(this, continuation);
        }
        Object result = state.result;
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The context and this source are kept in the frame across a suspension; the
                // resumed step does not read them.
                state.context = coroutineContext;
                state.source = this;
                // The label is set before the call so that a provider which suspends resumes this
                // frame in case 1, with its value in result.
                state.label = 1;
                result = provider.calculate(coroutineContext, view, state);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                // Any label other than 0 or 1 means the frame was resumed without a first call.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return result;
    }
}
