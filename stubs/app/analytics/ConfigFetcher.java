// Stand-in for Firebase Remote Config's fetch handler: fetches the snapshot its backend holds, stores through configStore.
package app.analytics;

import app.remoteconfig.ConfigCache;
import com.google.android.gms.tasks.Task;
import config.ConfigSnapshot;
import errors.FetchException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

public class ConfigFetcher {
    public final Store configStore;
    public final Executor executor;
    public ConfigSnapshot backend;

    public ConfigFetcher(ConfigCache cache, Executor executor) {
        this.configStore = new Store(cache);
        this.executor = executor;
    }

    public FetchResult fetch(String installationId, String token, Date time, Map<String, String> headers) throws FetchException {
        if (backend == null) throw new FetchException("No config to fetch");
        return new FetchResult(0, backend);
    }

    // The fetched-configs cache, as the handler's continuations see it.
    public static final class Store {
        private final ConfigCache cache;

        Store(ConfigCache cache) { this.cache = cache; }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public Task<Object> put(ConfigSnapshot configs) { return (Task) cache.put(configs); }
    }
}
