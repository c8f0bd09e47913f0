// Stand-in for BidMachine's rendering coroutine names: e.a() gives the context element the corner tasks run with.
package io.bidmachine.rendering.internal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineName;

public final class z {
    public static final z e = new z();

    public CoroutineContext a() {
        return new CoroutineName("mean-background");
    }
}
