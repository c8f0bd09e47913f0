// Stand-in for datatransport's WorkScheduler: keeps its clocks, settings, store and client provider.
package upload;

import provider.InstanceProvider;
import time.TimeSource;

/**
 * This stub schedules nothing; datatransport's schedulers queue upload jobs.
 */
public final class UploadScheduler {
    public final TimeSource clock;
    public final TimeSource uptimeClock;
    public final UploadOptions options;
    public final UploadStore store;
    public final InstanceProvider provider;

    public UploadScheduler(TimeSource clock, TimeSource uptimeClock, UploadOptions options,
            UploadStore store, InstanceProvider provider) {
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.options = options;
        this.store = store;
        this.provider = provider;
    }
}
