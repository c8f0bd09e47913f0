package app.ads;

/**
 * Mutable record of one ad show: its id, whether it is rewarded, the hidden flag and its
 * timestamps.
 */
public final class AdSessionState {
    public String showId;
    public boolean rewarded;
    public boolean hidden;
    public long startedAt;
    public long shownAt;
    public long endedAt;
}
