// Stand-in for Firebase Remote Config's fetch response, as a fragment passes it on: status 0 carries configs.
package app.analytics;

public class FetchResult {
    public final int status;
    public final config.ConfigSnapshot configs;

    public FetchResult() { this(0, null); }

    public FetchResult(int status, config.ConfigSnapshot configs) {
        this.status = status;
        this.configs = configs;
    }

    public int getStatus() { return status; }

    public config.ConfigSnapshot getConfigs() { return configs; }
}
