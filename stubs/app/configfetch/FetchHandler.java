// Stand-in for Firebase Remote Config's ConfigFetchHandler: fetches the stand-in server's values (RemoteConfig.server) into the fetched cache, throttled by the minimum interval.
package app.configfetch;

import android.content.SharedPreferences;

import app.remoteconfig.ConfigCache;
import app.remoteconfig.RemoteConfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import config.ConfigSnapshot;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class FetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL = 43200L;
    public final Metadata metadata;
    public final Map<String, String> customHeaders = new HashMap<>();
    public final ConfigCache activatedConfigs;
    public final ConfigCache fetchedConfigs;
    public final Executor executor;

    public FetchHandler(SharedPreferences prefs, ConfigCache fetchedConfigs, ConfigCache activatedConfigs,
            Executor executor) {
        this.metadata = new Metadata(prefs);
        this.fetchedConfigs = fetchedConfigs;
        this.activatedConfigs = activatedConfigs;
        this.executor = executor;
    }

    /**
     * The headers are ignored and values come from RemoteConfig.server, whereas the library's
     * handler sends its fetch request, with those headers, over the network.
     */
    public Task<ConfigSnapshot> fetchIfExpired(long minimumIntervalSeconds, Map<String, String> headers) {
        long now = System.currentTimeMillis();
        ConfigSnapshot cached = fetchedConfigs.current();
        long last = metadata.prefs.getLong("last_fetch_time_in_millis", -1L);
        if (cached != null && last >= 0L && now - last < minimumIntervalSeconds * 1000L) {
            return Tasks.forResult(cached);
        }
        ConfigSnapshot.Builder builder = ConfigSnapshot.newBuilder();
        synchronized (RemoteConfig.server) {
            builder.b = new JSONObject(RemoteConfig.server);
        }
        builder.fetchTimeMillis = now;
        metadata.prefs.edit().putLong("last_fetch_time_in_millis", now).commit();
        // Gives the stored snapshot, where the library's task gives a fetch response.
        return fetchedConfigs.put(builder.a());
    }

    public static final class Metadata {
        public final SharedPreferences prefs;

        Metadata(SharedPreferences prefs) {
            this.prefs = prefs;
        }
    }
}
