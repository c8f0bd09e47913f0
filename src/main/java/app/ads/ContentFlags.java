/*
 * Holds two feature switches, dual-write and content-append. They start from bundled defaults (on
 * and off) and are overridden by cached string values only when the SDK level lets each switch be
 * configured. The source fields record whether each value came from the bundle or from the cache.
 * shouldTrack combines both switches for a given key.
 */
package app.ads;

public final class ContentFlags {
    public final boolean dualWriteConfigurable;
    public final boolean contentAppendConfigurable;
    public volatile boolean dualWriteEnabled;
    public volatile boolean contentAppendEnabled;
    public String dualWriteSource;
    public String contentAppendSource;

    /**
     * Accepts true or false in any case, with surrounding whitespace. Anything else, including
     * null, gives null, so the bundled default stays in place.
     */
    public static Boolean parseFlag(String value) {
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

    public final boolean shouldTrack(String primary) {
        boolean z;
        synchronized (this) {
            // With dual-write off, every key returns false. With it on, content_append_eligible
            // also needs content-append, and any other key returns true.
            if (!this.dualWriteEnabled) {
                return false;
            }
            if ("content_append_eligible".equals(primary)) {
                synchronized (this) {
                    z = this.contentAppendEnabled;
                }
                return z;
            }
            return true;
        }
    }

    public ContentFlags(int sdkInt, String cachedPrimary, String cachedSecondary) {
        this.dualWriteEnabled = true;
        this.contentAppendEnabled = false;
        this.dualWriteSource = "bundled";
        this.contentAppendSource = "bundled";
        boolean z = true;
        // Dual-write is configurable from SDK 12 and content-append from 19; below those levels
        // the cached values are ignored.
        if (sdkInt < 12) {
            z = false;
        }
        this.dualWriteConfigurable = z;
        this.contentAppendConfigurable = sdkInt >= 19;
        Boolean primaryCached = parseFlag(cachedPrimary);
        Boolean secondaryCached = parseFlag(cachedSecondary);
        if (this.dualWriteConfigurable && primaryCached != null) {
            this.dualWriteEnabled = primaryCached;
            this.dualWriteSource = "cache";
        }
        if (this.contentAppendConfigurable && secondaryCached != null) {
            this.contentAppendEnabled = secondaryCached;
            this.contentAppendSource = "cache";
        }
    }
}
