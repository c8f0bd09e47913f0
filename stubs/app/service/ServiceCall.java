// Stand-in for Play Core's remote task: runs the request once the connector's handler gets to it.
package app.service;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ServiceCall implements Runnable {
    private final Runnable request;
    private final TaskCompletionSource source;

    public ServiceCall(ServiceConnector connector, TaskCompletionSource source, TaskCompletionSource same, Runnable request) {
        this.source = source;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            request.run();
        } catch (RuntimeException e) {
            source.trySetException(e);
        }
    }
}
