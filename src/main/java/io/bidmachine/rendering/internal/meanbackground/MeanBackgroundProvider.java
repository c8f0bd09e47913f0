/*
 * Suspending calculation over a view in a given coroutine context, with its continuation passed
 * explicitly.
 */
package io.bidmachine.rendering.internal.meanbackground;

import android.view.View;

import kotlin.coroutines.CoroutineContext;

public interface MeanBackgroundProvider {

    Object calculate(CoroutineContext coroutineContext, View view, kotlin.coroutines.Continuation continuation);

}
