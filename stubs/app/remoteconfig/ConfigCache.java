// Stand-in for Firebase Remote Config's ConfigCacheClient: one stored snapshot, kept in the app's preferences.
package app.remoteconfig;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import config.ConfigSnapshot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one snapshot per preference key, read on the first current() call and written with a
 * blocking commit; the real ConfigCacheClient stores JSON files and works through an executor
 * instead.
 */
public final class ConfigCache {
    private final SharedPreferences prefs;
    private final String key;
    private ConfigSnapshot snapshot;
    private boolean loaded;

    public ConfigCache(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public synchronized ConfigSnapshot current() {
        if (!loaded) {
            loaded = true;
            String stored = prefs.getString(key, null);
            if (stored != null) {
                try {
                    ConfigSnapshot.Builder builder = ConfigSnapshot.newBuilder();
                    builder.b = new JSONObject(stored).getJSONObject("configs");
                    builder.fetchTimeMillis = new JSONObject(stored).getLong("fetch_time");
                    snapshot = builder.a();
                } catch (JSONException e) {
                    snapshot = null;
                }
            }
        }
        return snapshot;
    }

    public Task<ConfigSnapshot> load() {
        return Tasks.forResult(current());
    }

    public Task<ConfigSnapshot> get() {
        return load();
    }

    public synchronized Task<ConfigSnapshot> put(ConfigSnapshot value) {
        loaded = true;
        snapshot = value;
        try {
            prefs.edit().putString(key, new JSONObject().put("configs", value.configs)
                    .put("fetch_time", value.fetchTimeMillis).toString()).commit();
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(value);
    }
}
