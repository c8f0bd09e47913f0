package app.ads;

/**
 * Mutable cache record. StaleEntryFilter compares timestamp, in milliseconds, against its own now.
 */
public final class CacheEntry {
    public String payload;
    public long timestamp;
    public boolean expired;
    public String adUnit;
}
