/*
 * Wraps another provider and caches its colours in a HashMap keyed by identity hash and size, each
 * value a {timestamp, colour} pair. A fresh entry answers at once without calling the provider.
 * Otherwise the provider is called, and its value is stored on both the immediate and the resumed
 * path.
 */
package io.bidmachine.rendering.internal.meanbackground;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Keeps each view's colour from the provider for ttlMs, keyed by the view and its size; a view
 * whose size changed is computed again.
 */
public final class KeyedSource implements MeanBackgroundProvider {
    private final MeanBackgroundProvider provider;
    private final long ttlMs;
    /**
     * The colour is an int widened into the long array next to the time it was requested.
     */
    private final Map<String, long[]> colors = new HashMap<>();

    public KeyedSource(MeanBackgroundProvider provider, long ttlMs) {
        this.provider = provider;
        this.ttlMs = ttlMs;
    }

    @Override
    public final Object calculate(CoroutineContext coroutineContext, View view, Continuation continuation) {
        KeyedContinuation state;
        // A sign bit set on the label marks this frame being resumed; clearing it leaves the step
        // to continue from.
        if (continuation instanceof KeyedContinuation && (((KeyedContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (KeyedContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new KeyedContinuation(this, continuation);
        }
        Object result = state.result;
        String key;
        long timestamp;
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // For a 300x250 view with identity hash 12345 the key is "12345@300x250"; the same
                // view at another size gets a different key.
                key = System.identityHashCode(view) + "@" + view.getWidth() + "x" + view.getHeight();
                // Taken before the provider runs, so an entry's age counts from the request, not
                // from when the colour arrived.
                timestamp = System.currentTimeMillis();
                long[] cached = colors.get(key);
                // An entry counts while it is younger than ttlMs. With ttlMs 1000, an entry stored
                // at 5000 answers calls up to 5999 and is computed again at 6000; a ttlMs of zero
                // or less never hits.
                if (cached != null && timestamp - cached[0] < ttlMs) {
                    // The int is boxed as the return value, the same type a computed result has.
                    return (int) cached[1];
                }
                // Key and time are saved in the frame because the locals are lost if the provider
                // suspends; the resumed step reads them back.
                state.key = key;
                state.timestamp = timestamp;
                state.source = this;
                state.label = 1;
                result = provider.calculate(coroutineContext, view, state);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                break;
            case 1:
                key = state.key;
                timestamp = state.timestamp;
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // The result must be an Integer or the cast throws. A failure was already rethrown above,
        // so nothing is cached for it.
        colors.put(key, new long[] {timestamp, (Integer) result});
        return result;
    }
}
