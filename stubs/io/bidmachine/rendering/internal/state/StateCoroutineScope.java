// Stand-in for the Rendering SDK's controller scope: a supervisor job; each launch names its dispatcher.
package io.bidmachine.rendering.internal.state;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.SupervisorKt;

public class StateCoroutineScope implements CoroutineScope {
    private final CoroutineContext context = SupervisorKt.SupervisorJob(null);

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
