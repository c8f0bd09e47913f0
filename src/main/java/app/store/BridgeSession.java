/*
 * Pairs one PayloadBridge with its own new LifecycleTracker, building the bridge from the
 * factory's store, executor and limits. Closing the session closes the bridge first and then
 * clears the factory's activeSession slot.
 */
package app.store;

import com.applovin.impl.v9_2;

import java.util.concurrent.atomic.AtomicReference;

public final class BridgeSession implements AutoCloseable {
    public final BridgeFactory owner;
    public final LifecycleTracker lifecycle;
    public final PayloadBridge bridge;

    public BridgeSession(BridgeFactory owner, androidx.media3.common.k_2 cacheSource, v9_2 cacheFactory, ResourceHandle legacyMeta) {
        this.owner = owner;
        this.lifecycle = new LifecycleTracker();
        this.bridge = new PayloadBridge(owner.store, owner.executor, cacheSource, cacheFactory, owner.maxPending, owner.maxMessageLength, this.lifecycle, legacyMeta);
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        this.bridge.close();
        AtomicReference atomicReference = this.owner.activeSession;
        // The compare-and-set is retried only while the slot still holds this session; if another
        // session has replaced it, the loop exits and leaves that session in place.
        do {
            if (atomicReference.compareAndSet(this, null)) {
                return;
            }
        } while (atomicReference.get() == this);
    }
}
