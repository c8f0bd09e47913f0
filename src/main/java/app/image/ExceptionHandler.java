/*
 * Coroutine context element registered under CoroutineExceptionHandler.Key, so a scope that
 * includes it sends uncaught coroutine exceptions to handleException, which discards them; it also
 * holds a PayloadStore reference.
 */
package app.image;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final PayloadStore store;

    public ExceptionHandler(PayloadStore store) {
        super(CoroutineExceptionHandler.Key);
        this.store = store;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable exception) {
        // Uncaught coroutine failures are ignored.
    }
}
