// Stand-in for Firebase Remote Config's fetch continuation (kind 4): fetch unless the minimum interval has not passed.
package androidx.media3.exoplayer.analytics;

import app.configfetch.FetchHandler;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.Map;

public final class v_2 implements Continuation {
    private final FetchHandler handler;
    private final long minimumIntervalSeconds;
    private final Map<String, String> headers;

    public v_2(FetchHandler handler, long minimumIntervalSeconds, Map<String, String> headers, int kind) {
        this.handler = handler;
        this.minimumIntervalSeconds = minimumIntervalSeconds;
        this.headers = headers;
    }

    @Override
    public Task then(Task task) {
        return handler.fetchIfExpired(minimumIntervalSeconds, headers);
    }
}
