/*
 * Lazily creates a single process-wide PayloadStore through StoreFactory and caches it in a
 * volatile static field, using double-checked locking on INSTANCE.
 */
package app.image;

import android.content.Context;

import factory.StoreFactory;

public final class CoroutineHolder {
    public static volatile PayloadStore store;
    public static final CoroutineHolder INSTANCE = new CoroutineHolder();

    public static final PayloadStore get(Context context) {
        // The fast path reads the volatile field without locking; the second read inside the
        // synchronized block stops a thread that lost the race from creating another store.
        PayloadStore instance = CoroutineHolder.store;
        if (instance != null) {
            return instance;
        }
        synchronized (INSTANCE) {
            instance = CoroutineHolder.store;
            if (instance == null) {
                context.getApplicationContext();
                PayloadStore creator = StoreFactory.create(context);
                CoroutineHolder.store = creator;
                return creator;
            }
        }
        return instance;
    }
}
