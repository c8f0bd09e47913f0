/*
 * Moves one pending analytics event, held in first, into the disk queue, recording a failure
 * reason instead of throwing when storage is missing or the enqueue fails.
 */
package com.ironsource.mediationsdk.adquality;

import app.ads.BackgroundSource;
import app.ads.FileQueue;
import app.ads.GrsAnalytics2;

/** Kind 29: writes one analytics event to the disk queue and frees its pending slot. */
public final class b_2 implements Runnable {
    public final Object first;
    public final int kind;

    public b_2(Object first, int kind) {
        this.first = first;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            GrsAnalytics2.initStorage();
            FileQueue queue = GrsAnalytics2.storage;
            if (queue == null) {
                GrsAnalytics2.recordFailure("storage_unavailable");
            } else {
                queue.enqueue((BackgroundSource) first);
            }
        } catch (Exception e) {
            GrsAnalytics2.recordFailure("enqueue_failed");
        } finally {
            // In finally, so the pending count drops once per task whatever the outcome.
            GrsAnalytics2.eventCount.decrementAndGet();
        }
    }
}
