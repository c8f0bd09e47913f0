// Stand-in for Google Measurement's trigger-URI upload step: keeps the pending queue and moves it to the sent list.
package app.dispatch;

import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    public final Object host;
    private final List<Object> pending = new ArrayList<>();
    public final List<Object> processed = new ArrayList<>();

    public UploadTask(Object host) {
        this.host = host;
    }

    public void checkState() {
        MeasurementService.requireInitialized(host);
    }

    public List<Object> pendingEvents() {
        return pending;
    }

    public void processPending() {
        processed.addAll(pending);
        pending.clear();
    }
}
