package app.ads;

/**
 * Plain mutable fields with no synchronization of their own.
 */
public final class RateLimitState {

    public int count;
    public int failures;
    public long lastFailure;
    public long timestamp;
}
