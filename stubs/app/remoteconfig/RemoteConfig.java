// Stand-in for FirebaseRemoteConfig: defaults, fetched and activated values kept in preferences; the stand-in server's values are RemoteConfig.server.
package app.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import app.adapter.MultiRoleAdapter;
import app.configfetch.FetchHandler;
import app.executors.DirectExecutor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import config.ConfigSnapshot;
import fetch.FetchedData;
import installations.InstallationsClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Keeps the fetched, activated and default snapshots in one preferences file and chains tasks on a
 * direct executor, so each task from activate is finished when it returns; publish plays the part
 * of the realtime update stream.
 */
public final class RemoteConfig {
    /** The values the stand-in server answers a fetch with. */
    public static final Map<String, String> server = new HashMap<>();
    private static RemoteConfig live;
    public final Executor executor = DirectExecutor.INSTANCE;
    public final ConfigCache fetchedCache;
    public final ConfigCache activatedCache;
    public final ConfigCache defaultsCache;
    public final FetchHandler fetchHandler;
    public final InstallationsClient installations;
    public final MultiRoleAdapter realtime;
    public final g9.i_2 realtimeHandler;

    public RemoteConfig(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("frc_default_settings", 0);
        fetchedCache = new ConfigCache(prefs, "fetch");
        activatedCache = new ConfigCache(prefs, "activate");
        defaultsCache = new ConfigCache(prefs, "defaults");
        fetchHandler = new FetchHandler(prefs, fetchedCache, activatedCache, executor);
        installations = new InstallationsClient(prefs);
        realtimeHandler = new g9.i_2();
        realtime = new MultiRoleAdapter(15, new LinkedHashSet<Object>(), realtimeHandler, null);
        live = this;
    }

    /** setConfigSettings: fetch timeout and minimum fetch interval, in seconds. */
    public void setConfigSettings(long fetchTimeoutSeconds, long minimumFetchIntervalSeconds) {
        fetchHandler.metadata.prefs.edit().putLong("fetch_timeout_in_seconds", fetchTimeoutSeconds)
                .putLong("minimum_fetch_interval_in_seconds", minimumFetchIntervalSeconds).commit();
    }

    /** Activates the fetched values when they are newer than the active ones; true when they changed. */
    public Task<Boolean> activate() {
        ConfigSnapshot fetched = fetchedCache.current();
        ConfigSnapshot active = activatedCache.current();
        // A fetch is activated only when it is strictly newer than the active one, while the real
        // activate takes any differing fetch time and then clears the fetched cache, which is kept
        // here.
        if (fetched == null || active != null && fetched.fetchTimeMillis <= active.fetchTimeMillis) {
            return Tasks.forResult(Boolean.FALSE);
        }
        return activatedCache.put(fetched).continueWith(executor, task -> task.isSuccessful());
    }

    public ConfigValue getValue(String key) {
        ConfigSnapshot active = activatedCache.current();
        if (active != null && active.configs.has(key)) {
            return new ConfigValue(active.configs.optString(key), 2);
        }
        ConfigSnapshot defaults = defaultsCache.current();
        if (defaults != null && defaults.configs.has(key)) {
            return new ConfigValue(defaults.configs.optString(key), 1);
        }
        return new ConfigValue("", 0);
    }

    public String getString(String key) {
        return getValue(key).value;
    }

    public TreeSet<String> getKeysByPrefix(String prefix) {
        TreeSet<String> keys = new TreeSet<>();
        for (ConfigSnapshot snapshot : new ConfigSnapshot[]{activatedCache.current(), defaultsCache.current()}) {
            if (snapshot != null) {
                for (Iterator<String> it = snapshot.configs.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (key.startsWith(prefix)) {
                        keys.add(key);
                    }
                }
            }
        }
        return keys;
    }

    public FetchedData getInfo() {
        ConfigSnapshot active = activatedCache.current();
        return new FetchedData(active == null ? -1L : active.fetchTimeMillis);
    }

    /**
     * The stand-in server publishes new values: with realtime started, they are fetched at once and
     * every realtime listener is told which keys differ from the active ones.
     */
    public static void publish(Map<String, String> values) {
        synchronized (server) {
            server.clear();
            server.putAll(values);
        }
        RemoteConfig rc = live;
        if (rc == null || !rc.realtimeHandler.started) {
            return;
        }
        // Listeners hear of changes as soon as values are published, whether or not activate runs,
        // and changed keys are judged against the activated snapshot.
        rc.fetchHandler.fetchIfExpired(0L, new HashMap<>());
        HashSet<String> changed = new HashSet<>();
        ConfigSnapshot active = rc.activatedCache.current();
        JSONObject old = active == null ? new JSONObject() : active.configs;
        JSONObject now = new JSONObject(values);
        for (Iterator<String> it = now.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!now.optString(key).equals(old.optString(key, null))) {
                changed.add(key);
            }
        }
        for (Iterator<String> it = old.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!now.has(key)) {
                changed.add(key);
            }
        }
        if (changed.isEmpty()) {
            return;
        }
        Object[] listeners;
        synchronized (rc.realtime) {
            listeners = ((LinkedHashSet<?>) rc.realtime.first).toArray();
        }
        for (Object listener : listeners) {
            ((f9.b) listener).checkFlags(new f9.a(changed));
        }
    }
}
