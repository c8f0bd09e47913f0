/*
 * Tests a Map.Entry whose value is a CacheEntry. It is stale when now − updatedAt exceeds 120000
 * ms. A gap of exactly 120000 ms is not stale.
 */
package app.ads;

import java.util.Map;
import java.util.function.Predicate;

public final class StaleEntryFilter implements Predicate {
    public final long now;

    public StaleEntryFilter(long now) {
        this.now = now;
    }

    @Override
    public final boolean test(Object t) {
        return now - ((CacheEntry)((Map.Entry) t).getValue()).updatedAt > 120000L;
    }
}
