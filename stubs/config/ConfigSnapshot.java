// Stand-in for Firebase Remote Config's ConfigContainer: a set of string values and when they were fetched.
package config;

import org.json.JSONObject;

public final class ConfigSnapshot {
    public final JSONObject configs;
    public final long fetchTimeMillis;

    ConfigSnapshot(JSONObject configs, long fetchTimeMillis) {
        this.configs = configs;
        this.fetchTimeMillis = fetchTimeMillis;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public JSONObject b = new JSONObject();
        public long fetchTimeMillis;

        public ConfigSnapshot a() {
            return new ConfigSnapshot(b, fetchTimeMillis);
        }
    }
}
