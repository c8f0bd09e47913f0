package app.ads;

/**
 * Mutable cache record. StaleEntryFilter compares updatedAt, in milliseconds, against its own now.
 */
public final class CacheEntry {
    public String showId;
    public long updatedAt;
    public boolean reported;
    public String reviewCreativeId;
}
