/*
 * Shared configuration for BridgeSession objects: the ObjectStore, a required executor, a limit of
 * 4 pending requests, a message limit of 12582912 characters, and an atomic slot for the active
 * session.
 */
package app.store;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public final class BridgeFactory {
    public final AtomicReference activeSession = new AtomicReference<>();
    public final ObjectStore store;
    public final Executor executor;
    public final int maxPending = 4;
    /**
     * Equals 12 × 1024 × 1024.
     */
    public final int maxMessageLength = 12582912;

    public BridgeFactory(ObjectStore store, ExecutorService executor) {
        this.store = store;
        this.executor = Objects.requireNonNull(executor);
    }
}
