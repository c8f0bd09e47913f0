package app.ads;

public final class ContentFlags {
    public final boolean supportsCache;
    public final boolean supportsNewApi;
    public volatile boolean enabledPrimary;
    public volatile boolean enabledSecondary;
    public String primarySource;
    public String secondarySource;

    /**
     * Only "true" or "false" count, case-insensitive and trimmed. Null, "" or "yes" give null,
     * which means no cached value.
     */
    public static Boolean parseBool(String value) {
        if (value == null) {
            return null;
        }
        if ("true".equalsIgnoreCase(value.trim())) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(value.trim())) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * The secondary flag matters only for "content_append_eligible", and only while primary is on.
     */
    public final boolean isPrimaryEnabled(String primary) {
        boolean z;
        synchronized (this) {
            if (!this.enabledPrimary) {
                return false;
            }
            if ("content_append_eligible".equals(primary)) {
                synchronized (this) {
                    z = this.enabledSecondary;
                }
                return z;
            }
            return true;
        }
    }

    /**
     * Primary starts on and secondary off, both from "bundled". A cached value overrides primary
     * only when sdkInt is 12 or more, and secondary only when it is 19 or more. With sdkInt 15 and
     * both cached as "false", primary turns off and secondary stays off from the bundled default.
     */
    public ContentFlags(int sdkInt, String cachedPrimary, String cachedSecondary) {
        this.enabledPrimary = true;
        this.enabledSecondary = false;
        this.primarySource = "bundled";
        this.secondarySource = "bundled";
        boolean z = true;
        if (sdkInt < 12) {
            z = false;
        }
        this.supportsCache = z;
        this.supportsNewApi = sdkInt >= 19;
        Boolean primaryCached = parseBool(cachedPrimary);
        Boolean secondaryCached = parseBool(cachedSecondary);
        if (this.supportsCache && primaryCached != null) {
            this.enabledPrimary = primaryCached;
            this.primarySource = "cache";
        }
        if (this.supportsNewApi && secondaryCached != null) {
            this.enabledSecondary = secondaryCached;
            this.secondarySource = "cache";
        }
    }
}
