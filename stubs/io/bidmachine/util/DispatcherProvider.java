// Stand-in for BidMachine's DispatcherProvider: the coroutine dispatcher its background work runs on.
package io.bidmachine.util;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public enum DispatcherProvider {
    DEFAULT;

    public CoroutineDispatcher dispatcher() { return Dispatchers.getIO(); }
}
