package app.ads;

/**
 * Mutable record of the app session: its id, whether it is rewarded, the hidden and active flags and its
 * timestamps.
 */
public final class AdSessionState {
    public String sessionId;
    public boolean active;
    public boolean started;
    public long activeSince;
    public boolean rewarded;
    public boolean hidden;
    public long startedAt;
    public long shownAt;
    public long endedAt;
}
