/*
 * Filters a batch of zzoh events against per-id timestamps read from the owner's measurement
 * store. It queues on the owner only the events not already covered, then starts the owner's
 * pending processing.
 */
package app.dispatch;

import android.os.Build;
import android.util.SparseArray;

import com.google.android.gms.measurement.internal.zzoh;

import java.util.List;

public final class PendingEventRunnable implements Runnable {
    public final UploadTask owner;
    public final List events;

    @Override // java.lang.Runnable
    public final void run() {
        UploadTask uploadTask = this.owner;
        uploadTask.checkState();
        // SparseArray.contains needs API 30
        if (Build.VERSION.SDK_INT < 30) {
            // Below API 30 nothing is queued and processPending is not called, so the whole batch
            // is dropped.
            return;
        }
        MeasurementStore measurement = ((MeasurementService) uploadTask.host).store;
        MeasurementService.requireInitialized(measurement);
        SparseArray array = measurement.readTimestamps();
        for (zzoh event : (List<zzoh>) this.events) {
            int id = event.e;
            // An event is skipped when the stored timestamp for its id e is at least its d; for
            // example, a stored 100 skips d 90 but queues d 120.
            if (array.contains(id) && ((Long) array.get(id)).longValue() >= event.d) {
                continue;
            } else {
                uploadTask.pendingEvents().add(event);
            }
        }
        uploadTask.processPending();
    }

    public PendingEventRunnable(UploadTask owner, List events) {
        this.owner = owner;
        this.events = events;
    }
}
