package app.ads;

/**
 * Ad timing state: the preload budget and the leave stats of the current show. Plain mutable
 * fields with no synchronization of their own.
 */
public final class RateLimitState {

    public int maxPreloads;
    public int leaveCount;
    public long backgroundSince;
    public long backgroundMs;
}
